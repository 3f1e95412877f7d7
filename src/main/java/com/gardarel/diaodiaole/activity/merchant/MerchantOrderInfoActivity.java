/*
 * Shows a merchant one order: either a regular order to ship, or an after-sale request, chosen by
 * the "type" intent extra. onCreate reads the extras, inflates and wires the views, then sets the
 * load state to LOADING; onPageLoad fetches the matching details. On success it stores orderInfo
 * and fills the views through bindShipOrder or bindRefundOrder. The ship and refund-audit buttons
 * post requests built from orderInfo, joinId and logisticsCompanyId. A successful audit sets
 * LOADING again so the details reload, while a successful shipment returns RESULT_OK and closes
 * the page.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.OrderInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole2.activity.user.LogisticsCompanyListActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.net.api.MerchantApi;
import app.net.api.ShopApi;
import app.mall.adapter.CommentImageAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.base.utils.StringUtils;
import app.dialog.Dialogs;

public class MerchantOrderInfoActivity extends BaseActivity2 implements View.OnClickListener {

	// 类型
	private String type;
	//订单id
	private String orderId;
	//商家id
	private String joinId;
	/**
	 * View references are assigned once in createContentView and are null before it runs, so any
	 * code touching them must come after that call in onCreate.
	 */
	private TextView stateView;
	private LinearLayout expressLayout;
	private TextView courierCompanyView;
	private TextView trackingNumberView;
	private TextView copyNumberView;
	private TextView contactPersonView;
	private TextView contactAddressView;
	private ImageView shopHeadImage;
	private TextView shopNameView;
	private HHAtMostListView goodsListView;
	private TextView memoView;
	private TextView totalFeesView;
	private TextView logisticsFeesView;
	private TextView integralAmountView;
	private TextView couponAmountView;
	private TextView payAmountView;
	private TextView orderNumberView;
	private TextView payTypeView;
	private TextView shipTimeView;
	private TextView receiptTimeView;
	private TextView evaluateTimeView;
	private LinearLayout shipLayout;
	private LinearLayout shipSecondLayout;
	private TextView chooseCourierView;
	private EditText trackingNumberEdit;
	private TextView shipButton;
	private TextView afterSaleTypeView;
	private TextView buyersDescriptionView;
	private TextView buyersImageLabel;
	private HHAtMostGridView buyersImageGrid;
	private TextView returnCompanyView;
	private TextView returnTrackingView;
	private LinearLayout refundShippedLayout;
	private TextView refuseRefundView;
	private TextView agreeRefundView;
	private LinearLayout dealWithLayout;
	private LinearLayout refundLayout;
	private LinearLayout shopLayout;
	
	/**
	 * Holds the last successfully loaded order and stays null until the first load returns code
	 * 100. The goods-item click, shop click, copy and refund handlers all dereference it without a
	 * check.
	 */
	private OrderInfo orderInfo;
	
	/**
	 * Empty or null means no courier has been chosen yet. onActivityResult sets it from the
	 * picker, and submitShipment forces it to "0" for distribution type "2".
	 */
	private String logisticsCompanyId;


	/**
	 * Registers this activity as the click handler for the ship, copy, refund and shop views. It
	 * must run after createContentView, because it dereferences the view fields that method
	 * assigns.
	 */
	private void bindClickListeners() {
		shipButton.setOnClickListener(this);
		copyNumberView.setOnClickListener(this);
		refuseRefundView.setOnClickListener(this);
		agreeRefundView.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		this.chooseCourierView.setOnClickListener(this);
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
				// The list position is used directly as an index into getOrderGoodsList, which
				// holds because both bind methods build the goods adapter from that same list.
				intent.putExtra("goodsId", orderInfo.getOrderGoodsList().get(position).getGoodsID());
				intent.putExtra("sourceType", "1");
				intent.putExtra("keyID", "0");
				intent.putExtra("sourceUserID", "0");
				startActivity(intent);
			}

		});
	}

	/**
	 * Inflates the order layout with no parent and caches every child view in a field. onCreate
	 * adds the returned view to the container before listeners are bound or data is loaded.
	 */
	private View createContentView() {
		View contentView = View.inflate(getPageContext(), R.layout.merchant_activity_order_info, null);
		stateView = (TextView) contentView.findViewById(R.id.tv_order_info_state);
		expressLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_express_delivery);
		courierCompanyView = (TextView) contentView.findViewById(R.id.tv_order_info_courier_company);
		trackingNumberView = (TextView) contentView.findViewById(R.id.tv_order_info_tracking_number);
		copyNumberView = (TextView) contentView.findViewById(R.id.tv_order_info_copy_number);
		contactPersonView = (TextView) contentView.findViewById(R.id.tv_order_info_contact_person);
		contactAddressView = (TextView) contentView.findViewById(R.id.tv_order_info_contact_address);
		shopHeadImage = (ImageView) contentView.findViewById(R.id.iv_order_info_shop_head);
		shopNameView = (TextView) contentView.findViewById(R.id.tv_order_info_shop_name);
		goodsListView = (HHAtMostListView) contentView.findViewById(R.id.lv_order_info_goods);
		memoView = (TextView) contentView.findViewById(R.id.tv_order_info_memo);
		totalFeesView = (TextView) contentView.findViewById(R.id.tv_order_info_total_fees);
		logisticsFeesView = (TextView) contentView.findViewById(R.id.tv_order_info_logistics_fees);
		integralAmountView = (TextView) contentView.findViewById(R.id.tv_order_info_integral_amount);
		couponAmountView = (TextView) contentView.findViewById(R.id.tv_order_info_coupon_amount);
		payAmountView = (TextView) contentView.findViewById(R.id.tv_order_info_pay_amount);
		orderNumberView = (TextView) contentView.findViewById(R.id.tv_order_info_order_number);
		payTypeView = (TextView) contentView.findViewById(R.id.tv_order_info_pay_type);
		shipTimeView = (TextView) contentView.findViewById(R.id.tv_order_info_ship_time);
		receiptTimeView = (TextView) contentView.findViewById(R.id.tv_order_info_receipt_time);
		evaluateTimeView = (TextView) contentView.findViewById(R.id.tv_order_info_evaluate_time);
		shipLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_ship);
		shipSecondLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_ship_second);
		chooseCourierView = (TextView) contentView.findViewById(R.id.tv_order_info_choose_courier_company);
		trackingNumberEdit = (EditText) contentView.findViewById(R.id.et_order_info_tracking_number);
		shipButton = (TextView) contentView.findViewById(R.id.tv_order_info_ship);
		afterSaleTypeView = (TextView) contentView.findViewById(R.id.tv_order_info_after_sale_type);
		buyersDescriptionView = (TextView) contentView.findViewById(R.id.tv_order_info_buyers_description);
		refundShippedLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_refund_shipped);
		buyersImageLabel = (TextView) contentView.findViewById(R.id.tv_order_info_buyers_image);
		buyersImageGrid = (HHAtMostGridView) contentView.findViewById(R.id.gv_order_info_buyers);
		returnCompanyView = (TextView) contentView.findViewById(R.id.tv_order_info_return_company);
		returnTrackingView = (TextView) contentView.findViewById(R.id.tv_order_info_return_tracking_number);
		refuseRefundView = (TextView) contentView.findViewById(R.id.tv_order_info_refuse_refund);
		agreeRefundView = (TextView) contentView.findViewById(R.id.tv_order_info_agree_refund);
		dealWithLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_refund_deal_with);
		refundLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_refund);
		shopLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info_shop);
		return contentView;
	}

	/**
	 * 提交退款审核信息
	 * 
	 * @param state 1 同意，2 拒绝
	 */
	private void submitRefundAudit(String state) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("auditRefund", MerchantApi.auditRefundOrder(
				orderInfo.getApplyID(), joinId, state, orderInfo.getPayType(),
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					// 重新调用接口，加载数据
					if (100 == response.code) {
						// Setting LOADING restarts the page load, so onPageLoad fetches the
						// request again and bindRefundOrder redraws it with the updated state.
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					}
				},
				(call, t) -> ErrorHandler.handleError(getPageContext(), call)));
	}

	/**
	 * Fills the views for an after-sale request. It hides the ship panel and shows the refund
	 * panel, and puts the shop logo and name in the header. Fees depend on getApplyRefundType. For
	 * "0" the order-level totals are shown. For "1" the totals are recomputed from the goods list.
	 * For any other value the fee views keep whatever text they had before.
	 */
	private void bindRefundOrder() {
		shipLayout.setVisibility(View.GONE);
		refundLayout.setVisibility(View.VISIBLE);
		stateView.setText(orderInfo.getOrderStateName());
		contactPersonView.setText(orderInfo.getConsignee() + "  " + orderInfo.getTelphone());
		contactAddressView.setText(orderInfo.getAddressDetail());
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, orderInfo.getLogoImg(), shopHeadImage);
		shopNameView.setText(orderInfo.getJoinName());
		AfterSaleGoodsAdapter goodsAdapter = new AfterSaleGoodsAdapter(getPageContext(), orderInfo.getOrderGoodsList(),
				orderInfo.getOrderStateName(), "2");
		goodsListView.setAdapter(goodsAdapter);
		if (TextUtils.isEmpty(orderInfo.getMemo())) {
			memoView.setVisibility(View.GONE);
		} else {
			memoView.setVisibility(View.VISIBLE);
			memoView.setText(String.format(getString(R.string.buyer_memo), orderInfo.getMemo()));
		}
		if("0".equals(orderInfo.getApplyRefundType())){
			totalFeesView.setText(buildPriceText(orderInfo.getGoodsTotalFees()));
			logisticsFeesView.setText(buildPriceText(orderInfo.getLogisticsTotalFees()));
			payAmountView.setText(buildPriceText(orderInfo.getPayAmount()));
		}else if("1".equals(orderInfo.getApplyRefundType())){
			// For refund type "1", goods prices and per-item logistics fees are summed, and their
			// sum is shown as the pay amount. For example, items at 12.50 and 3.00 with fees 0 and
			// 5 give goods 15.50, logistics 5.00 and pay 20.50. Double.parseDouble throws on any
			// item whose price or fee is not numeric.
			double goodsTotal=0;
			double logisticsFees=0;
			for (int i = 0; i < orderInfo.getOrderGoodsList().size(); i++) {
				goodsTotal+=Double.parseDouble(orderInfo.getOrderGoodsList().get(i).getGoodsPrice());
				logisticsFees+=Double.parseDouble(orderInfo.getOrderGoodsList().get(i).getLogisticsFee());
			}
			totalFeesView.setText(buildPriceText(NumberUtils.formatDecimal(goodsTotal, 2)));
			logisticsFeesView.setText(buildPriceText(NumberUtils.formatDecimal(logisticsFees, 2)));
			payAmountView.setText(buildPriceText(NumberUtils.formatDecimal(goodsTotal + logisticsFees, 2)));
		}
		integralAmountView.setText(buildPriceText(orderInfo.getPointAmount()));
		couponAmountView.setText(buildPriceText(orderInfo.getCouponAmount()));
		orderNumberView.setText(String.format(getString(R.string.order_sn), orderInfo.getOrderSN()));
		// Pay type "1", "2" and "3" map to balance, Alipay and WeChat labels. Any other value
		// leaves payType empty, so the formatted label shows no method.
		String payType = new String();
		if ("1".equals(orderInfo.getPayType())) {
			payType = getString(R.string.fishing_balance_pay);
		} else if ("2".equals(orderInfo.getPayType())) {
			payType = getString(R.string.alipay_type);
		} else if ("3".equals(orderInfo.getPayType())) {
			payType = getString(R.string.weixin_type);
		}
		payTypeView.setText(String.format(getString(R.string.order_info_pay_type), payType));
		// After-sale requests never show the ship, receipt or evaluation timestamps, unlike
		// bindShipOrder, which shows each one when it is present.
		shipTimeView.setVisibility(View.GONE);
		receiptTimeView.setVisibility(View.GONE);
		evaluateTimeView.setVisibility(View.GONE);
		// Refund type "1" means refund and "2" means exchange. Every other value, including null,
		// is shown as a return of goods.
		if ("1".equals(orderInfo.getRefundType())) {
			afterSaleTypeView.setText(R.string.refund);
		} else if ("2".equals(orderInfo.getRefundType())) {
			afterSaleTypeView.setText(R.string.exchange_a_purchase);
		} else {
			afterSaleTypeView.setText(R.string.return_of_goods);
		}
		// When the current order state is "2", both the order's delivery section and the buyer's
		// return-shipping section are hidden. Otherwise both are shown with their courier and
		// tracking text. In both cases the accept/refuse buttons appear only when getDealState is
		// "1".
		if ("2".equals(orderInfo.getNowOrderState())) {
			expressLayout.setVisibility(View.GONE);
			refundShippedLayout.setVisibility(View.GONE);
			if ("1".equals(orderInfo.getDealState())) {
				dealWithLayout.setVisibility(View.VISIBLE);
			} else {
				dealWithLayout.setVisibility(View.GONE);
			}
		} else {
			expressLayout.setVisibility(View.VISIBLE);
			refundShippedLayout.setVisibility(View.VISIBLE);
			courierCompanyView.setText(String.format(getString(R.string.logistics_company), orderInfo.getLogisticsCompany()));
			trackingNumberView.setText(String.format(getString(R.string.logistics_num), orderInfo.getLogisticsNum()));
			if ("1".equals(orderInfo.getDealState())) {
				dealWithLayout.setVisibility(View.VISIBLE);
			} else {
				dealWithLayout.setVisibility(View.GONE);
			}
		}
		buyersDescriptionView.setText(orderInfo.getApplyReason());
		// A null or empty image list hides both the buyer image grid and its label, so no empty
		// label is shown.
		if (orderInfo.getOrderApplyImgList() == null || orderInfo.getOrderApplyImgList().size() == 0) {
			buyersImageGrid.setVisibility(View.GONE);
			buyersImageLabel.setVisibility(View.GONE);
		} else {
			buyersImageGrid.setVisibility(View.VISIBLE);
			buyersImageLabel.setVisibility(View.VISIBLE);
			CommentImageAdapter commentImageAdapter = new CommentImageAdapter(getPageContext(),orderInfo.getOrderApplyImgList());
			buyersImageGrid.setAdapter(commentImageAdapter);
		}
		// Return courier and tracking number are set even when refundShippedLayout is hidden, so
		// they only become visible in the non-"2" state.
		returnCompanyView.setText(String.format(getString(R.string.logistics_company), orderInfo.getCompanyName()));
		returnTrackingView.setText(String.format(getString(R.string.logistics_num), orderInfo.getLogisticsNumber()));
	}

	/**
	 * Fills the views for a regular order. Unlike the after-sale view, the header shows the
	 * buyer's avatar and nickname rather than the shop's. The ship, receipt and evaluation times
	 * each appear only when their value is non-empty. The delivery section appears only once a
	 * logistics company is recorded.
	 */
	private void bindShipOrder() {
		stateView.setText(orderInfo.getOrderStateName());
		refundLayout.setVisibility(View.GONE);
		contactPersonView.setText(orderInfo.getConsignee() + "  " + orderInfo.getTelphone());
		contactAddressView.setText(orderInfo.getAddressDetail());
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, orderInfo.getHeadImg(), shopHeadImage);
		shopNameView.setText(orderInfo.getNickName());
		AfterSaleGoodsAdapter goodsAdapter = new AfterSaleGoodsAdapter(getPageContext(), orderInfo.getOrderGoodsList(),orderInfo.getOrderStateName(), "1");
		goodsListView.setAdapter(goodsAdapter);
		if (TextUtils.isEmpty(orderInfo.getMemo())) {
			memoView.setVisibility(View.GONE);
		} else {
			memoView.setVisibility(View.VISIBLE);
			memoView.setText(String.format(getString(R.string.buyer_memo), orderInfo.getMemo()));
		}
		totalFeesView.setText(buildPriceText(orderInfo.getGoodsTotalFees()));
		logisticsFeesView.setText(buildPriceText(orderInfo.getLogisticsTotalFees()));
		integralAmountView.setText(buildPriceText(orderInfo.getPointAmount()));
		couponAmountView.setText(buildPriceText(orderInfo.getCouponAmount()));
		payAmountView.setText(buildPriceText(orderInfo.getPayAmount()));
		orderNumberView.setText(String.format(getString(R.string.order_sn), orderInfo.getOrderSN()));
		String payType = "";
		if ("1".equals(orderInfo.getPayType())) {
			payType = getString(R.string.fishing_balance_pay);
		} else if ("2".equals(orderInfo.getPayType())) {
			payType = getString(R.string.alipay_type);
		} else if ("3".equals(orderInfo.getPayType())) {
			payType = getString(R.string.weixin_type);
		}
		payTypeView.setText(String.format(getString(R.string.order_info_pay_type), payType));
		if (StringUtils.isEmpty(orderInfo.getSendTime())) {
			shipTimeView.setVisibility(View.GONE);
		} else {
			shipTimeView.setVisibility(View.VISIBLE);
			shipTimeView.setText(String.format(getString(R.string.send_time), orderInfo.getSendTime()));
		}
		if (StringUtils.isEmpty(orderInfo.getConfirmReceiptTime())) {
			receiptTimeView.setVisibility(View.GONE);
		} else {
			receiptTimeView.setVisibility(View.VISIBLE);
			receiptTimeView.setText(String.format(getString(R.string.receive_time), orderInfo.getConfirmReceiptTime()));
		}
		if (StringUtils.isEmpty(orderInfo.getCommentTime())) {
			evaluateTimeView.setVisibility(View.GONE);
		} else {
			evaluateTimeView.setVisibility(View.VISIBLE);
			evaluateTimeView.setText(String.format(getString(R.string.evaluation_time), orderInfo.getCommentTime()));
		}
		refundLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(orderInfo.getLogisticsCompany())) {
			expressLayout.setVisibility(View.GONE);
		} else {
			expressLayout.setVisibility(View.VISIBLE);
			courierCompanyView.setText(String.format(getString(R.string.logistics_company), orderInfo.getLogisticsCompany()));
			trackingNumberView.setText(String.format(getString(R.string.logistics_num), orderInfo.getLogisticsNum()));
		}
		// The ship panel is offered only while the order state is "2". For distribution type "2"
		// the courier and tracking inputs are hidden and the button is relabelled as buyer pickup;
		// submitShipment branches on the same value.
		if ("2".equals(orderInfo.getOrderState())) {
			shipLayout.setVisibility(View.VISIBLE);
			if ("2".equals(orderInfo.getDistributionType())) {
				shipSecondLayout.setVisibility(View.GONE);
				shipButton.setText(R.string.buyer_picked_up);
			} else {
				shipSecondLayout.setVisibility(View.VISIBLE);
				shipButton.setText(R.string.to_send_goods);
			}
		} else {
			shipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Formats a price string with the sc_format_price template and enlarges its integer part to
	 * 15dp. The span starts at index 1 and runs for the length of the text before the first dot.
	 * For example, "128.50" splits to "128", giving the range 1 to 4, which covers the digits only
	 * when the template puts exactly one character before the price. A null price throws at the
	 * split.
	 */
	private SpannableString buildPriceText(String price){
		SpannableString spannableString = new SpannableString(String.format(getString(R.string.sc_format_price), price));
		String[] splitPrice = price.split("\\.");
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0f)), 1, splitPrice[0].length()+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}
	
	/**
	 * 提交发货信息
	 * 
	 */
	private void submitShipment() {
		String trackingNumber;
		if ("2".equals(orderInfo.getDistributionType())) {
			logisticsCompanyId = "0";
			trackingNumber = "";
		} else {
			if (TextUtils.isEmpty(logisticsCompanyId)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.choose_courier_company);
				return;
			}

			trackingNumber = this.trackingNumberEdit.getText().toString().trim();
			if (TextUtils.isEmpty(trackingNumber)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.tracking_number_please);
				return;
			}
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("ship", MerchantApi.deliverGoods(orderId,
				joinId, trackingNumber,
				logisticsCompanyId, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					// On code 100 the page returns RESULT_OK and closes, letting the calling page
					// refresh its list. On any other code it stays open with the server message
					// toasted.
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				},
				(call, t) -> ErrorHandler.handleError(getPageContext(), call)));
	}

	/**
	 * Reads the "type", "orderID" and "joinID" extras before anything else, since onPageLoad and
	 * both submit methods rely on them. It then adds the content view, binds listeners and finally
	 * requests the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		orderId = getIntent().getStringExtra("orderID");
		joinId = getIntent().getStringExtra("joinID");
		getContainerView().addView(createContentView());
		bindClickListeners();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		if ("1".equals(type)) {
			ShopApi.getOrderDetail(orderId,
					(call, response) -> {
						int code = response.code;
						if (100 == code) {
							orderInfo = (OrderInfo) response.object;
							bindShipOrder();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (-1 == code || 101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						}
					},
					(call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		} else {
			MerchantApi.getRefundOrderDetails(getIntent()
							.getStringExtra("applyID"),
					(call, response) -> {
						int code = response.code;
						if (100 == code) {
							orderInfo = (OrderInfo) response.object;
							bindRefundOrder();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (-1 == code || 101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						}
					},
					(call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		}
	}

	/**
	 * Request code 0 is the courier picker started from onClick. An OK result stores the chosen
	 * company ID for submitShipment and shows its name. A cancelled result or missing data keeps
	 * any earlier choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0 && data != null) {
				logisticsCompanyId = data.getStringExtra("logisticsCompanyID");
				chooseCourierView.setText(data.getStringExtra("logisticsCompany"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the profile of the order's user ID, passed under the "friendsID" extra.
		case R.id.ll_order_info_shop: {
			Intent intent1=new Intent(getPageContext(), UserFriendsInfoActivity.class);
			intent1.putExtra("friendsID", orderInfo.getUserID());
			startActivity(intent1);
		}
			break;
		// 选择物流公司
		case R.id.tv_order_info_choose_courier_company:
			// Started with request code 0 so that onActivityResult can recognise the courier
			// selection.
			Intent intent = new Intent(getPageContext(), LogisticsCompanyListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_order_info_ship:
			// 发货
			submitShipment();

			break;
		case R.id.tv_order_info_copy_number:
			// 复制快递单号
			AppUtils.copyToClipboard(getPageContext(), orderInfo.getLogisticsNum());
			break;
		case R.id.tv_order_info_refuse_refund:
			// 拒绝退款
			Dialogs.showConfirmDialog(getPageContext(),
					getString(R.string.sure_refuse_refund), (dialog, which) -> {
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							submitRefundAudit("2");
						}
					});
			break;
		case R.id.tv_order_info_agree_refund:
			// 同意退款
			Dialogs.showConfirmDialog(getPageContext(),
					getString(R.string.sure_agree_refund), (dialog, which) -> {
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							// State "1" means agree.
							submitRefundAudit("1");
						}
					});
			break;
		default:
			break;
		}
	}
}
