/*
 * Shows one shop order for the current user, loaded by the "orderID" intent extra, and lets the
 * user act on it. onCreate builds the page and sets the load state to LOADING; onPageLoad fetches
 * the order, stores it in orderInfo and calls fillOrderDetails, which fills every section and
 * picks the action buttons through buildOrderButtons. A tap on an action button is routed by the
 * button's text in onOrderButtonClick to a confirm dialog, a screen started for result, a chat or
 * the password popup. State changes go through requestEditOrderState. After a successful change or
 * an OK result, the page sets LOADING again to fetch fresh data.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.OrderInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.LogisticsInfoActivity;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.base.utils.StringUtils;
import app.dialog.Dialogs;
import app.net.api.ShopApi;
import app.mall.adapter.CommentThumbAdapter;
import app.mall.adapter.OrderGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单详情
 */
public class UserOrderDetailsActivity extends BasePasswordPopup implements View.OnClickListener {
	/**
	 * Set only in the success branch of onPageLoad; fillOrderDetails and every click handler read
	 * it, so they run only usefully after a successful load.
	 */
	private OrderInfo orderInfo;
	/**
	 * The last three views, firstDoButton, secondDoButton and thirdDoButton, are the action
	 * buttons; fillOrderDetails fills them from the right.
	 */
	private TextView orderStateNameText, subscribeSendTimeText, dealStateNameText, refundAddressText,
			refundConsigneeText, refundTelText, logisticsNameText, logisticsSnText, copyLogisticsSnText, explainText,
			addressDetailText, consigneeNameText, logisticsCompanyNameText, logisticsSnInfoText, copyLogisticsSnButton,
			merchantNameText, memoText, goodsTotalFeesText, logisticsTotalFeesText, pointDeductionText,
			couponAmountText, payAmountText, orderSnText, payWayText, addTimeText, payTimeText, sendTimeText,
			applyRefundTimeText, merchantDealTimeText, firstDoButton, secondDoButton, thirdDoButton, consigneeTelText;
	private ImageView orderStateImage, merchantLogoImage;
	private LinearLayout logisticsLayout, logisticsContainer, merchantLayout, orderStateLayout, orderDetailLayout,
			orderDoLayout;
	private HHAtMostGridView galleryGrid;
	private HHAtMostListView goodsListView;
	private View subscribeSendTimeLine, orderStateLine, logisticsLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inflated layout is added to the container before initView, because findViewById only
		// finds views already attached; removeListDivider and bindClickListeners then use the
		// fields initView set.
		super.onCreate(savedInstanceState);
		// 8 is the value of View.GONE, so the base page's top bar is hidden.
		getTopViewManager().setVisibility(8);
		View view = View.inflate(getPageContext(), R.layout.mall_activity_user_order_details, null);
		getContainerView().addView(view);
		initView();
		removeListDivider();
		bindClickListeners();
		// Setting LOADING shows the loading view; onPageLoad is the override that fetches the
		// order for this page.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 处理格式价格形式
	 */
	private SpannableString formatPriceSpan(String price) {
		// Formats the price with sc_format_price and enlarges the integer part to 15dp, converted
		// to pixels. The span starts at index 1, so it assumes exactly one character comes before
		// the price in the formatted text.
		SpannableString spanString = new SpannableString(
				String.format(getString(R.string.sc_format_price), price));
		// The integer part is the text before the first dot. For "12.50" it is "12", so the span
		// covers indices 1 to 3; a price with no dot is used whole.
		String priceValueString = price.split("\\.")[0];
		spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0F)), 1,
				1 + priceValueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanString;
	}

	private void initView() {
		// 订单状态
		orderStateNameText = (TextView) findViewById(R.id.tv_muod_order_status_name);
		// 定制专享-发货时间
		subscribeSendTimeText = (TextView) findViewById(R.id.tv_muod_subscribe_goods_send_time);
		subscribeSendTimeLine = findViewById(R.id.view_muod_subscribe_goods_send_time_line);
		// 状态图标
		orderStateImage = (ImageView) findViewById(R.id.iv_muod_order_state);
		// 退款状态
		dealStateNameText = (TextView) findViewById(R.id.tv_muod_order_deal_state_name);
		// 收货地址
		refundAddressText = (TextView) findViewById(R.id.tv_muod_order_refund_address);
		// 收货人
		refundConsigneeText = (TextView) findViewById(R.id.tv_muod_order_refund_consignee);
		// 手机号
		refundTelText = (TextView) findViewById(R.id.tv_muod_order_refund_tel);
		// 物流信息(显示)
		logisticsLayout = (LinearLayout) findViewById(R.id.ll_muod_order_logistics);
		// 物流公司
		logisticsNameText = (TextView) findViewById(R.id.tv_muod_order_logistics_name);
		// 物流单号
		logisticsSnText = (TextView) findViewById(R.id.tv_muod_order_logistics_sn);
		// 复制物流单号
		copyLogisticsSnText = (TextView) findViewById(R.id.tv_muod_order_copy_logistics_sn);
		// 退款说明
		explainText = (TextView) findViewById(R.id.tv_muod_order_explain);
		// 退款图片墙
		galleryGrid = (HHAtMostGridView) findViewById(R.id.gv_muod_order_gallery);
		// 买家信息--地址
		addressDetailText = (TextView) findViewById(R.id.tv_muod_consignee_address_details);
		// 买家信息--收货人
		consigneeNameText = (TextView) findViewById(R.id.tv_muod_consignee_name);
		// 买家信息--手机号
		consigneeTelText = (TextView) findViewById(R.id.tv_muod_consignee_tel);
		// 物流信息--容器
		logisticsContainer = (LinearLayout) findViewById(R.id.ll_muod_logistics);
		// Divider shown and hidden together with logisticsContainer.
		logisticsLine = findViewById(R.id.view_muod_logistics_line);
		// 物流信息--公司
		logisticsCompanyNameText = (TextView) findViewById(R.id.tv_muod_logistics_company_name);
		// 物流信息--单号
		logisticsSnInfoText = (TextView) findViewById(R.id.tv_muod_logistics_sn);
		// 物流信息--复制
		copyLogisticsSnButton = (TextView) findViewById(R.id.tv_muod_logistics_sn_copy);
		// 商家信息
		merchantLayout = (LinearLayout) findViewById(R.id.ll_muod_merchant);
		// logo
		merchantLogoImage = (ImageView) findViewById(R.id.iv_muod_merchant_logo);
		// Merchant name, shown beside merchantLogoImage in merchantLayout.
		merchantNameText = (TextView) findViewById(R.id.tv_muod_merchant_name);
		// 商品列表
		goodsListView = (HHAtMostListView) findViewById(R.id.lv_muod_goods);
		// 订单备注
		memoText = (TextView) findViewById(R.id.tv_muod_order_memo);
		// 商品总金额
		goodsTotalFeesText = (TextView) findViewById(R.id.tv_muod_goods_total_fees);
		// 运费
		logisticsTotalFeesText = (TextView) findViewById(R.id.tv_muod_logistics_total_fees);
		// 积分抵扣
		pointDeductionText = (TextView) findViewById(R.id.tv_muod_point_deduction);
		// 优惠卷金额
		couponAmountText = (TextView) findViewById(R.id.tv_muod_coupon_amount);
		// 实付款
		payAmountText = (TextView) findViewById(R.id.tv_muod_pay_amount);
		// 订单编号
		orderSnText = (TextView) findViewById(R.id.tv_muod_order_sn);
		// 支付方式
		payWayText = (TextView) findViewById(R.id.tv_muod_pay_way);
		// 添加时间
		addTimeText = (TextView) findViewById(R.id.tv_muod_add_time);
		// 支付时间
		payTimeText = (TextView) findViewById(R.id.tv_muod_pay_time);
		// 发货时间
		sendTimeText = (TextView) findViewById(R.id.tv_muod_send_time);
		// 申请退款时间
		applyRefundTimeText = (TextView) findViewById(R.id.tv_muod_apply_refund_time);
		// 商家处理时间
		merchantDealTimeText = (TextView) findViewById(R.id.tv_muod_merchant_deal_time);

		// 订单状态布局
		orderStateLayout = (LinearLayout) findViewById(R.id.ll_muod_order_state);
		// 订单详情布局
		orderDetailLayout = (LinearLayout) findViewById(R.id.ll_muod_order_detail);
		// Divider shown and hidden together with the refund state and detail layouts.
		orderStateLine = findViewById(R.id.v_muod_order_state);
		// 订单操作布局
		orderDoLayout = (LinearLayout) findViewById(R.id.ll_muod_order_do);

		// 订单操作-第一个
		firstDoButton = (TextView) findViewById(R.id.tv_muod_order_do_first);
		// 订单操作-第二个
		secondDoButton = (TextView) findViewById(R.id.tv_muod_order_do_second);
		// 订单操作-第三个
		thirdDoButton = (TextView) findViewById(R.id.tv_muod_order_do_third);
	}

	/**
	 * 去掉分割线
	 */
	private void removeListDivider() {
		// Setting the divider height to 0 draws the goods rows with no divider between them.
		goodsListView.setDividerHeight(0);
	}

	/**
	 * Every view registered here is handled in onClick by its id.
	 */
	private void bindClickListeners() {
		logisticsContainer.setOnClickListener(this);
		copyLogisticsSnButton.setOnClickListener(this);
		copyLogisticsSnText.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		firstDoButton.setOnClickListener(this);
		secondDoButton.setOnClickListener(this);
		thirdDoButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The superclass sees each click first, before this page's own ids are checked.
		super.onClick(v);
		switch (v.getId()) {
		// 物流信息
		case R.id.ll_muod_logistics:
			// 跳转到物流信息
			Intent lifsIntent = new Intent(getPageContext(), LogisticsInfoActivity.class);
			// The logistics screen gets the order id under the key "orderID".
			lifsIntent.putExtra("orderID", orderInfo.getOrderID());
			startActivity(lifsIntent);
			break;
		// 商家
		case R.id.ll_muod_merchant:
			Intent mIntent = new Intent(getPageContext(), MerchantInfoActivity.class);
			mIntent.putExtra("joinID", orderInfo.getJoinID());
			startActivity(mIntent);
			break;
		// 复制物流单号--左
		case R.id.tv_muod_logistics_sn_copy:
			// 复制到剪切板
			AppUtils.copyToClipboard(getPageContext(), orderInfo.getLogisticsNum());
			break;
		// 复制物流单号--右
		case R.id.tv_muod_order_copy_logistics_sn:
			// 复制到剪切板
			AppUtils.copyToClipboard(getPageContext(), orderInfo.getLogisticsNumber());
			break;
		// 订单操作-第一个按钮
		case R.id.tv_muod_order_do_first:
			// 订单操作-第二个按钮
		case R.id.tv_muod_order_do_second:
			// 订单操作-第三个按钮
		case R.id.tv_muod_order_do_third:
			// All three action buttons fall through to here, and the action is chosen by the
			// button's text, not its id.
			TextView descTxt = (TextView) v;
			onOrderButtonClick(descTxt);
			break;

		default:
			break;
		}
	}

	/**
	 * 订单操作
	 * 
	 * @param descTxt
	 *            描述
	 */
	private void onOrderButtonClick(TextView descTxt) {
		// Matches the trimmed button text against the same string resources buildOrderButtons used
		// to label it, so a label and its action always change together. Text that matches none of
		// them does nothing.
		String desc = descTxt.getText().toString().trim();
		if (desc.equals(getString(R.string.mall_order_do_1))) {
			// 取消订单
			String hintString = getString(R.string.mall_order_do_1_hint);
			Dialogs.showConfirmDialog(getPageContext(), hintString, (dialog, actionEnum) -> {
				if (HHSoftDialogActionEnum.POSITIVE == actionEnum) {
					// On success, state "1" makes requestEditOrderState reload the page.
					editOrderState("1");
				}
			});

		} else if (desc.equals(getString(R.string.mall_order_do_2))) {
			// 立即支付
			Intent intent = new Intent(getPageContext(), UserOrderPayActivity.class);
			// The pay screen is given the order number, not the order id.
			intent.putExtra("orderSn", orderInfo.getOrderSN());
			intent.putExtra("paySuccessJumpType", "1");
			// Every screen started for result here uses request code 0, so onActivityResult
			// reloads after an OK result from any of them.
			startActivityForResult(intent, 0);
		} else if (desc.equals(getString(R.string.mall_order_do_3))) {
			// 联系卖家
			RongCloudManager.startPrivateChat(getPageContext(), orderInfo.getJoinUserID(),
					orderInfo.getJoinNickName(), orderInfo.getJoinHeadImg());
		} else if (desc.equals(getString(R.string.mall_order_do_4))) {
			Intent intent = new Intent(getPageContext(), UserOrderApplyRefundActivity.class);
			intent.putExtra("orderID", orderInfo.getOrderID());
			// 默认是订单退款
			intent.putExtra("orderGoodsID", "0");
			// The order state is passed along with the order id and orderGoodsID "0".
			intent.putExtra("orderState", orderInfo.getOrderState());
			startActivityForResult(intent, 0);
		} else if (desc.equals(getString(R.string.mall_order_do_5))) {
			// 弹出密码输入框
			showPasswordPopup(R.string.input_pwd);
		} else if (desc.equals(getString(R.string.mall_order_do_6))) {
			// 去评价
			Intent intent = new Intent(getPageContext(), UserOrderCommentAddActivity.class);
			intent.putExtra("orderID", orderInfo.getOrderID());
			// Started for result with code 0, so an OK result reloads the order.
			startActivityForResult(intent, 0);
		} else if (desc.equals(getString(R.string.mall_order_do_7))) {
			// Uses the same confirm hint string as the cancel action.
			String hintString = getString(R.string.mall_order_do_1_hint);
			Dialogs.showConfirmDialog(getPageContext(), hintString, (dialog, actionEnum) -> {
				if (HHSoftDialogActionEnum.POSITIVE == actionEnum) {
					// State "2" is the one state whose success closes this page instead of
					// reloading it.
					editOrderState("2");
				}
			});
		}
	}

	/**
	 * 编辑订单状态
	 * 
	 * @param orderState
	 *            订单状态
	 */
	private void editOrderState(String orderState) {
		// Sends the new state with an empty remark; only the password path passes a non-empty
		// remark.
		requestEditOrderState(orderState, "");
	}

	/**
	 * 编辑订单状态网络请求
	 * 
	 * @param orderState
	 *            订单状态
	 * 
	 * @param remark
	 *            密码
	 */
	private void requestEditOrderState(String orderState, String remark) {
		// The progress dialog is dismissed in the response callback, before the result code is
		// checked.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The call is registered in the request map under the key "editOrderState", with the user
		// id, order id, new state and remark.
		addRequestCallToMap("editOrderState",
				ShopApi.editOrderInfo(UserSession.getUserId(getPageContext()), orderInfo.getOrderID(), orderState,
						remark, (call, response) -> {
							MessageUtils.getInstance().dismissProgressDialog();
							// 100 is the success code. On any other code the server message is
							// shown as a toast and the page stays as it is.
							if (100 == response.code) {
								// For "2" the server message is shown and the page finishes. Other
								// states set LOADING so the order is fetched again with its new
								// buttons.
								if ("2".equals(orderState)) {
									MessageUtils.getInstance().showToast(getPageContext(), response.msg);
									finish();
								} else {
									getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
								}
							} else {
								MessageUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
	}

	@Override
	protected void onPageLoad() {
		// Reads "orderID" from the launching intent on every load, so each reload fetches the same
		// order.
		ShopApi.getOrderDetail(getIntent().getStringExtra("orderID"), (call, response) -> {
			switch (response.code) {
			// 成功
			case 100:
				// The field is assigned before fillOrderDetails, because that method reads
				// orderInfo and not a parameter.
				orderInfo = (OrderInfo) response.object;
				fillOrderDetails();
				// SUCCESS is set only after every view is filled.
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				break;
			// 失败
			case -1:
				// Both -1 and 101 show the failed state. Any other code other than 100 shows the
				// no-data state.
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				break;
			// 异常
			case 101:
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				break;
			// 无数据
			default:
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				break;
			}
		}, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
	}

	/**
	 * 填充订单详情
	 */
	private void fillOrderDetails() {
		// Fills every section from orderInfo. Sections whose data is empty are hidden, and the
		// action buttons come from buildOrderButtons.
		orderStateNameText.setText(orderInfo.getOrderStateName());
		// 定制专享订单(定制时间)
		if ("3".equals(orderInfo.getOrderType())) {
			subscribeSendTimeText.setVisibility(View.VISIBLE);
			subscribeSendTimeLine.setVisibility(View.VISIBLE);
			String giveTime = String.format(getString(R.string.mall_format_subscribe_order_send_time),
					DateUtils.convertDateFormat(orderInfo.getSendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
			subscribeSendTimeText.setText(giveTime);
		} else {
			subscribeSendTimeText.setVisibility(View.GONE);
			subscribeSendTimeLine.setVisibility(View.GONE);
		}
		// Only deal states "1", "4" and "5" set the refund icon, text and color. Any other value
		// leaves these views as they already were.
		if ("1".equals(orderInfo.getDealState())) {
			orderStateImage.setImageResource(R.drawable.shape_bg_refund_state_doing);
			dealStateNameText.setText(getString(R.string.mall_refund_state_doing));
			dealStateNameText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.coupon_orange_price));
		} else if ("4".equals(orderInfo.getDealState())) {
			orderStateImage.setImageResource(R.drawable.shape_bg_refund_state_refuse);
			dealStateNameText.setText(getString(R.string.mall_refund_state_refuse));
			dealStateNameText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.colorRed));
		} else if ("5".equals(orderInfo.getDealState())) {
			orderStateImage.setImageResource(R.drawable.shape_bg_refund_state_complete);
			dealStateNameText.setText(getString(R.string.mall_refund_state_complete));
			dealStateNameText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.mall_refund_title_green));
		}
		// The top logistics block depends on getLogisticsNumber, while the second block below
		// depends on getLogisticsCompany, so either can show without the other.
		if (!TextUtils.isEmpty(orderInfo.getLogisticsNumber())) {
			logisticsLayout.setVisibility(View.VISIBLE);
			logisticsNameText.setText(orderInfo.getCompanyName());
			logisticsSnText.setText(orderInfo.getLogisticsNumber());
		} else {
			logisticsLayout.setVisibility(View.GONE);
		}
		// applyID must be a decimal integer string, or parseInt throws. A positive id shows the
		// refund state layout, the refund detail layout and their divider.
		if (Integer.parseInt(orderInfo.getApplyID()) > 0) {
			orderStateLayout.setVisibility(View.VISIBLE);
			orderDetailLayout.setVisibility(View.VISIBLE);
			orderStateLine.setVisibility(View.VISIBLE);
		} else {
			orderStateLayout.setVisibility(View.GONE);
			orderDetailLayout.setVisibility(View.GONE);
			orderStateLine.setVisibility(View.GONE);
		}
		// The refund address, contact and reason are set whether or not their layouts are visible.
		refundAddressText.setText(orderInfo.getJoinAddressDetail());
		refundConsigneeText.setText(orderInfo.getJoinConsignee());
		refundTelText.setText(orderInfo.getJoinTelPhone());
		explainText.setText(orderInfo.getApplyReason());
		// 买家信息--地址
		addressDetailText.setText(orderInfo.getAddressDetail());
		// 买家信息--手机号
		consigneeTelText.setText(orderInfo.getTelphone());
		consigneeNameText.setText(orderInfo.getConsignee());
		// A null or empty image list hides the refund gallery. Otherwise a new CommentThumbAdapter
		// is set on every load.
		if (orderInfo.getOrderApplyImgList() == null || orderInfo.getOrderApplyImgList().size() == 0) {
			galleryGrid.setVisibility(View.GONE);
		} else {
			galleryGrid.setVisibility(View.VISIBLE);
			CommentThumbAdapter adapter = new CommentThumbAdapter(getPageContext(), orderInfo.getOrderApplyImgList());
			galleryGrid.setAdapter(adapter);
		}
		// 物流信息
		if (!TextUtils.isEmpty(orderInfo.getLogisticsCompany())) {
			logisticsContainer.setVisibility(View.VISIBLE);
			logisticsLine.setVisibility(View.VISIBLE);
			logisticsCompanyNameText.setText(String.format(
					getString(R.string.mall_format_logistics_company_name), orderInfo.getLogisticsCompany()));
			logisticsSnInfoText.setText(String.format(getString(R.string.mall_format_logistics_sn),
					orderInfo.getLogisticsNum()));
		} else {
			logisticsContainer.setVisibility(View.GONE);
			logisticsLine.setVisibility(View.GONE);
		}
		// default_img_circle is the placeholder drawable for the merchant logo.
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, orderInfo.getLogoImg(),
				merchantLogoImage);
		merchantNameText.setText(orderInfo.getJoinName());
		// 商品列表
		OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(getPageContext(), orderInfo.getOrderGoodsList());
		// A new adapter is created on each load, so a reload replaces the whole goods list.
		goodsListView.setAdapter(goodsAdapter);
		memoText.setText(orderInfo.getMemo());
		goodsTotalFeesText.setText(formatPriceSpan(orderInfo.getGoodsTotalFees()));
		logisticsTotalFeesText.setText(formatPriceSpan(orderInfo.getLogisticsTotalFees()));
		// A plain "-" is put before the formatted amount. SpannableStringBuilder.append keeps the
		// size span on the number.
		pointDeductionText.setText(new SpannableStringBuilder("-")
				.append(formatPriceSpan(orderInfo.getPointAmount())));
		couponAmountText.setText(new SpannableStringBuilder("-").append(formatPriceSpan(orderInfo
				.getCouponAmount())));
		// The paid amount builds the same span as formatPriceSpan inline, with 20dp in place of
		// 15dp.
		SpannableString priceString = new SpannableString(String.format(
				getString(R.string.sc_format_price), orderInfo.getPayAmount()));
		String priceValueString = orderInfo.getPayAmount().split("\\.")[0];
		priceString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 20.0F)), 1,
				1 + priceValueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		payAmountText.setText(priceString);
		orderSnText.setText(String.format(getString(R.string.mall_format_order_sn), orderInfo.getOrderSN()));
		// payType is parsed with a default of 0 and used as an index into mall_array_pay_type. "2"
		// shows payWays[2] and a non-numeric value shows payWays[0]; the value must be below the
		// array's length.
		String[] payWays = getResources().getStringArray(R.array.mall_array_pay_type);
		payWayText.setText(String.format(getString(R.string.mall_format_pay_way),
				payWays[NumberUtils.toInt(orderInfo.getPayType(), 0)]));
		addTimeText.setText(String.format(getString(R.string.mall_format_order_add_time),
				orderInfo.getAddTime()));
		// Each optional time line is hidden, and its text cleared, when its value is empty, so a
		// reload cannot leave a stale time behind.
		if (!StringUtils.isEmpty(orderInfo.getPayTime())) {
			payTimeText.setVisibility(View.VISIBLE);
			payTimeText.setText(String.format(getString(R.string.mall_format_order_pay_time),
					orderInfo.getPayTime()));
		} else {
			payTimeText.setVisibility(View.GONE);
			payTimeText.setText("");
		}
		if (!StringUtils.isEmpty(orderInfo.getSendTime())) {
			sendTimeText.setVisibility(View.VISIBLE);
			sendTimeText.setText(String.format(getString(R.string.mall_format_order_send_time),
					orderInfo.getSendTime()));
		} else {
			sendTimeText.setVisibility(View.GONE);
			sendTimeText.setText("");
		}
		if (!StringUtils.isEmpty(orderInfo.getApplyTime())) {
			applyRefundTimeText.setVisibility(View.VISIBLE);
			applyRefundTimeText.setText(String.format(
					getString(R.string.mall_format_order_apply_refund_time), orderInfo.getApplyTime()));
		} else {
			applyRefundTimeText.setVisibility(View.GONE);
			applyRefundTimeText.setText("");
		}
		if (!StringUtils.isEmpty(orderInfo.getRefundTime())) {
			merchantDealTimeText.setVisibility(View.VISIBLE);
			merchantDealTimeText.setText(String.format(
					getString(R.string.mall_format_order_merchant_deal_time), orderInfo.getRefundTime()));
		} else {
			merchantDealTimeText.setVisibility(View.GONE);
			merchantDealTimeText.setText("");
		}
		// Buttons fill from the right. One label goes on the third button; two go on the second
		// and third; three use all of them. For example, state "2" with isApply "1" gives do_3 on
		// the second button and do_4 on the third. buildOrderButtons never returns more than
		// three.
		List<String> buttonList = buildOrderButtons(orderInfo.getOrderState(), orderInfo.getIsApply());
		if (buttonList.size() == 0) {
			orderDoLayout.setVisibility(View.GONE);
		} else if (buttonList.size() == 1) {
			orderDoLayout.setVisibility(View.VISIBLE);
			firstDoButton.setVisibility(View.GONE);
			secondDoButton.setVisibility(View.GONE);
			thirdDoButton.setVisibility(View.VISIBLE);
			thirdDoButton.setText(buttonList.get(0));
		} else if (buttonList.size() == 2) {
			orderDoLayout.setVisibility(View.VISIBLE);
			firstDoButton.setVisibility(View.GONE);
			secondDoButton.setVisibility(View.VISIBLE);
			thirdDoButton.setVisibility(View.VISIBLE);
			secondDoButton.setText(buttonList.get(0));
			thirdDoButton.setText(buttonList.get(1));
		} else if (buttonList.size() == 3) {
			orderDoLayout.setVisibility(View.VISIBLE);
			firstDoButton.setVisibility(View.VISIBLE);
			secondDoButton.setVisibility(View.VISIBLE);
			thirdDoButton.setVisibility(View.VISIBLE);
			firstDoButton.setText(buttonList.get(0));
			secondDoButton.setText(buttonList.get(1));
			thirdDoButton.setText(buttonList.get(2));
		}
	}

	/**
	 * 构建订单操作按钮
	 */
	private List<String> buildOrderButtons(String orderState, String isApply) {
		// Maps the order state to button labels from string resources. States "7", "8", "9" and
		// any unknown state give an empty list, so fillOrderDetails hides the action bar. State
		// "4" with isApply "1" gives the longest list: do_3, do_4 and do_6.
		List<String> buttonList = new ArrayList<String>();
		if ("1".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_1));
			buttonList.add(getPageContext().getString(R.string.mall_order_do_2));
		} else if ("2".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			// isApply 为 1 时显示申请退款
			if ("1".equals(isApply)) {
				buttonList.add(getPageContext().getString(R.string.mall_order_do_4));
			}
		} else if ("3".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			buttonList.add(getPageContext().getString(R.string.mall_order_do_5));
		} else if ("4".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			// isApply 为 1 时显示申请退款
			if ("1".equals(isApply)) {
				buttonList.add(getPageContext().getString(R.string.mall_order_do_4));
			}
			buttonList.add(getPageContext().getString(R.string.mall_order_do_6));
		} else if ("5".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			buttonList.add(getPageContext().getString(R.string.mall_order_do_7));
		} else if ("6".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_7));
		} else if ("7".equals(orderState)) {
			// 无操作按钮
		} else if ("8".equals(orderState)) {
			// 无操作按钮
		} else if ("9".equals(orderState)) {
			// 无操作按钮
		} else if ("10".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			buttonList.add(getPageContext().getString(R.string.mall_order_do_7));
		} else if ("11".equals(orderState)) {
			buttonList.add(getPageContext().getString(R.string.mall_order_do_3));
			buttonList.add(getPageContext().getString(R.string.mall_order_do_7));
		}
		return buttonList;
	}

	@Override
	protected void onPasswordComplete(String password, PopupWindow passwordPopup) {
		// The popup is dismissed before the request starts, and the entered password is sent as
		// the remark with state "3".
		passwordPopup.dismiss();
		requestEditOrderState("3", password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads, so a cancelled pay, refund or comment screen
		// leaves the page as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}
}
