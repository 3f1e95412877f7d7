/*
 * Shows an order confirmation page for goods bought directly or from the cart, lets the user pick
 * a delivery address, one coupon per merchant and a point deduction per merchant, then submits the
 * order. One ConfirmOrderCustomInfo model holds all page state. It comes from the launching intent
 * when jumpSource is "0" and from a cart query when it is "1". calculateTotals writes per-merchant
 * fees and totals back into it, and the refresh methods draw from it. Merchant rows are inflated
 * in list order, so later partial refreshes find a merchant's row by its list index. Address and
 * coupon pickers return through onActivityResult, which reloads freight or recomputes totals.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.activity.user.UserAddressListActivity;
import com.gardarel.diaodiaole.activity.user.UserCouponChoiceActivity;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantGoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderGoodsFreightInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderSuccessInfo;
import com.gardarel.diaodiaole.module.shopscart.CartApi;
import com.gardarel.diaodiaole.utils.UserSession;

import org.json.JSONObject;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ConfirmOrderActivity</p>
 * <p>Description:确认订单</p>
 */
public class ConfirmOrderActivity extends BaseActivity2
		implements View.OnClickListener {

	/**
	 * Bound once in initView. The address views are updated both by refreshAddressAndMerchants and
	 * by a successful freight reload after an address change.
	 */
	private TextView addressHintText, addressDetailText, consigneeText,
			telText, totalPriceText, submitOrderButton;
	private RelativeLayout addressDetailLayout;
	private LinearLayout merchantContainer;
	/**
	 * jumpSource 跳转来源(0:立即购买 1:购物车)
	 */
	private String jumpSource;
	/**
	 * Set in onCreate for source "0" or by loadConfirmOrder for source "1". calculateTotals writes
	 * derived logistics fees, merchant totals, the order total and the item count back into it.
	 */
	private ConfirmOrderCustomInfo confirmOrderInfo;
	// 记录选择优惠券的商家索引
	private int selectedMerchantIndex;


	/**
	 * Request code 0 is the address picker and 1 is the coupon picker, matching the codes passed
	 * to startActivityForResult in onClick and in the coupon click listener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 0:
					// 地址选择
					if (null != data) {
						// The picked address is not stored here; loadFreightForAddress copies it
						// into the model only after the freight query answers with code 100.
						loadFreightForAddress((UserAddressInfo) data.getSerializableExtra("model"));
					}
					break;
				case 1:
					// 优惠券选择
					if (null != data) {
						String couponID = data.getStringExtra("couponID");
						String couponAmount = data.getStringExtra("couponAmount");
						// selectedMerchantIndex was set by the coupon click listener just before
						// the picker opened, so the result goes to the merchant whose coupon text
						// was tapped.
						confirmOrderInfo.getMerchantInfos().get(selectedMerchantIndex).setUseCouponID(couponID);
						confirmOrderInfo.getMerchantInfos().get(selectedMerchantIndex).setUseCouponAmount(couponAmount);
						refreshCouponView();
						// Totals are recomputed before refreshTotalPrice because that method only
						// reads the stored total price and count.
						calculateTotals();
                        refreshTotalPrice();
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mgico_choose_address:
			case R.id.rl_mgico_address_detail:
				// 选择地址
				if (!"2".equals(confirmOrderInfo.getDistributionType())) {
					Intent intent = new Intent(getPageContext(), UserAddressListActivity.class);
					intent.putExtra("isChooseAddress", true);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.tv_mgico_submit_order:
				// 提交订单
				submitOrder();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.mall_confirm_order);
		View view = View.inflate(getPageContext(), R.layout.mall_activity_goods_info_confirm_order, null);
		getContainerView().addView(view);
		// Views must be bound before setClickListeners attaches listeners to them.
		initView();
		initData();
		setClickListeners();
		// 获取跳转标识
		jumpSource = getIntent().getStringExtra("jumpSource");
		// For direct purchase the model arrives complete in the intent, so totals are computed and
		// drawn at once. calculateTotals runs first because refreshAddressAndMerchants shows the
		// logistics fee it writes.
		if ("0".equals(jumpSource)) {
			confirmOrderInfo = (ConfirmOrderCustomInfo) getIntent().getSerializableExtra("model");
			calculateTotals();
			refreshTotalPrice();
			refreshAddressAndMerchants();
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		} else if ("1".equals(jumpSource)) {
			// For the cart source nothing is drawn yet; onPageLoad calls loadConfirmOrder, which
			// fills the model and switches to SUCCESS or FAILED.
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}

	/**
	 * Computes, for each merchant, logistics fee and amount to pay, then the order total and item
	 * count, storing each as a two-decimal string. Example: goods total 100, coupon 10, points on
	 * with deduction 5, logistics 20 gives 100-10-5=85, plus 20 = 105.
	 */
	private void calculateTotals() {
		int totalNum = 0;
		double totalPrice = 0;
		List<String> goodsIDList;
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			ConfirmOrderCustomMerchantInfo confirmOrderGoodsCustomInfo = confirmOrderInfo.getMerchantInfos().get(i);
			// The list is rebuilt for each merchant, so a goods ID counted once under one merchant
			// is still charged again under another.
			goodsIDList = new ArrayList<>();
			double logisticsFee = 0, eachGoodsFreight;
			for (int j = 0; j < confirmOrderGoodsCustomInfo.getMerchantGoodsInfos().size(); j++) {
				ConfirmOrderCustomMerchantGoodsInfo merchantGoodsInfo = confirmOrderGoodsCustomInfo.getMerchantGoodsInfos().get(j);
				// Each line's per-unit freight is its logistics fee plus freight, with missing or
				// unparsable values taken as 0. Example: "3" and "5" give 8.
				eachGoodsFreight = NumberUtils.parseDouble(merchantGoodsInfo.getLogisticsFee(), 0) + NumberUtils.parseDouble(merchantGoodsInfo.getFreight(), 0);
				// When isCharge is "1" the fee scales with quantity: buyNum "2" at 8 each adds 16.
				// Otherwise repeated lines with the same goods ID add 8 only once.
				if ("1".equals(merchantGoodsInfo.getIsCharge())) {
					// 数量*(物流费+运费)
					logisticsFee += NumberUtils.toInt(merchantGoodsInfo.getBuyNum(), 1) * eachGoodsFreight;
				} else {
					// 同一商品只计一次物流费和运费
					boolean isHave = false;
					for (int ii = 0; ii < goodsIDList.size(); ii++) {
						if (merchantGoodsInfo.getGoodsID().equals(goodsIDList.get(ii))) {
							isHave = true;
							break;
						}
					}
					if (!isHave) {
						logisticsFee += eachGoodsFreight;
						goodsIDList.add(merchantGoodsInfo.getGoodsID());
					}
				}
				// Every goods line adds its quantity to the count, with 1 used when buyNum is not
				// a number.
				totalNum += NumberUtils.toInt(merchantGoodsInfo.getBuyNum(), 1);
			}
			// 记录每个商家物流总费用
			confirmOrderGoodsCustomInfo.setLogisticsFee(NumberUtils.formatDecimal(logisticsFee, 2));
			// 每个商家支付金额
			double price = NumberUtils.parseDouble(confirmOrderGoodsCustomInfo.getGoodsTotalPrice(), 0)
					- NumberUtils.parseDouble(confirmOrderGoodsCustomInfo.getUseCouponAmount(), 0)
					- ("1".equals(confirmOrderGoodsCustomInfo.getIsUsePoints()) ?
					NumberUtils.parseDouble(confirmOrderGoodsCustomInfo.getDeductionAmount(), 0) : 0);
			// Discounts can exceed the goods total. Example: goods 8 and coupon 10 give -2,
			// clamped to 0. Logistics is added after the clamp, so it is never reduced by coupons
			// or points.
			if (price <= 0) {
				price = 0;
			}
			// 本次循环商家支付总价
			price += logisticsFee;
			// 记录商家总支付总价
			confirmOrderGoodsCustomInfo.setTotalPrice(NumberUtils.formatDecimal(price, 2));
			// 记录订单总价
			totalPrice += price;
		}
		// The count is stored as a string because refreshTotalPrice builds a SpannableString
		// straight from it.
		confirmOrderInfo.setTotalPrice(NumberUtils.formatDecimal(totalPrice, 2));
		confirmOrderInfo.setTotalNum(totalNum + "");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		addressHintText = findViewById(R.id.tv_mgico_choose_address);
		addressDetailLayout = findViewById(R.id.rl_mgico_address_detail);
		addressDetailText = findViewById(R.id.tv_mgico_address_detail);
		consigneeText = findViewById(R.id.tv_mgico_consignee);
		telText = findViewById(R.id.tv_mgico_tel);
		merchantContainer = findViewById(R.id.ll_mgico_merchant);
		totalPriceText = findViewById(R.id.tv_mgico_total_num_price);
		submitOrderButton = findViewById(R.id.tv_mgico_submit_order);
	}

	private void initData() {

	}

	private void setClickListeners() {
		addressHintText.setOnClickListener(this);
		addressDetailLayout.setOnClickListener(this);
		submitOrderButton.setOnClickListener(this);
	}

	/**
	 * 显示地址和商家信息
	 */
	private void refreshAddressAndMerchants() {
		// 收货地址信息
		if ("2".equals(confirmOrderInfo.getDistributionType())) {
			// An address ID of "0", empty or not numeric is treated as no address, so both the
			// hint and the detail block are hidden for this type.
			if (0 == NumberUtils.toInt(confirmOrderInfo.getAddressInfo().getUserAddressID(), 0)) {
				addressHintText.setVisibility(View.GONE);
				addressDetailLayout.setVisibility(View.GONE);
			} else {
				addressHintText.setVisibility(View.GONE);
				addressDetailLayout.setVisibility(View.VISIBLE);
				addressDetailText.setText(confirmOrderInfo.getAddressInfo().getAddressDetail());
				// Clears all compound drawables on the detail text for distribution type "2",
				// where the address cannot be changed.
				addressDetailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				consigneeText.setText(confirmOrderInfo.getAddressInfo().getConsignee());
				telText.setText(confirmOrderInfo.getAddressInfo().getTelPhone());
			}
		} else {
			// Without an address only the choose-address hint shows; with one, the detail block
			// replaces it.
			if (0 == NumberUtils.toInt(confirmOrderInfo.getAddressInfo().getUserAddressID(), 0)) {
				addressHintText.setVisibility(View.VISIBLE);
				addressDetailLayout.setVisibility(View.GONE);
			} else {
				addressHintText.setVisibility(View.GONE);
				addressDetailLayout.setVisibility(View.VISIBLE);
				addressDetailText.setText(confirmOrderInfo.getAddressInfo().getAddressDetail());
				consigneeText.setText(confirmOrderInfo.getAddressInfo().getConsignee());
				telText.setText(confirmOrderInfo.getAddressInfo().getTelPhone());
			}
		}
		// Clearing first keeps one row per merchant on repeated calls, so child index i always
		// matches merchant index i, as refreshCouponView and refreshLogisticsFees require.
		merchantContainer.removeAllViews();
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			View view = View.inflate(getPageContext(), R.layout.mall_include_confirm_order_merchant, null);
			LinearLayout merchantLayout = view.findViewById(R.id.ll_micom_merchant);
			ImageView logoImage = view.findViewById(R.id.iv_micom_merchant_logo);
			TextView nameText = view.findViewById(R.id.tv_micom_merchant_name);
			LinearLayout goodsLayout = view.findViewById(R.id.ll_micom_merchant_goods);
			TextView freightText = view.findViewById(R.id.tv_micom_logistics_fees);
			FrameLayout usePointLayout = view.findViewById(R.id.fl_micom_use_point_deduction_amount);
			TextView usePointText = view.findViewById(R.id.tv_micom_use_point_deduction_amount);
			View pointLine = view.findViewById(R.id.view_micom_use_point_deduction_amount);
			TextView couponText = view.findViewById(R.id.tv_micom_choose_coupon);
			EditText memoEdit = view.findViewById(R.id.et_micom_memo);
			// 商家数据
			final ConfirmOrderCustomMerchantInfo confirmOrderGoodsCustomInfo = confirmOrderInfo.getMerchantInfos().get(i);
			ImageUtils.loadCircleImage(getPageContext(),
					R.drawable.default_img_circle, confirmOrderGoodsCustomInfo.getLogoImg(), logoImage);
			nameText.setText(confirmOrderGoodsCustomInfo.getJoinName());
			// Shows the logistics fee written by calculateTotals, so totals must be computed
			// before this method runs.
			freightText.setText(String.format(getString(R.string.sc_format_price), confirmOrderGoodsCustomInfo.getLogisticsFee()));
			// 积分
			if ("0".equals(confirmOrderGoodsCustomInfo.getDeductionPoint())) {
				usePointLayout.setVisibility(View.GONE);
				pointLine.setVisibility(View.GONE);
			} else {
				usePointLayout.setVisibility(View.VISIBLE);
				pointLine.setVisibility(View.VISIBLE);
				usePointText.setText(String.format(getString(R.string.sc_format_use_point_deduction_amount),
						confirmOrderGoodsCustomInfo.getDeductionPoint(), confirmOrderGoodsCustomInfo.getDeductionAmount()));
			}
			// 优惠券
			if ("0".equals(confirmOrderGoodsCustomInfo.getUseCouponID())) {
				couponText.setText("");
			} else {
				couponText.setText("-" + String.format(getString(R.string.sc_format_price),
						confirmOrderGoodsCustomInfo.getUseCouponAmount()));
			}
			// 点击事件
			couponText.setTag(i);
			merchantLayout.setTag(i);
			merchantLayout.setOnClickListener(v -> {
				Intent intent = new Intent(getPageContext(), MerchantInfoActivity.class);
				intent.putExtra("joinID", confirmOrderGoodsCustomInfo.getJoinID());
				startActivity(intent);
			});
			couponText.setOnClickListener(v -> {
				// 记录商家索引
				selectedMerchantIndex = (int) v.getTag();
				// 选择优惠券
				Intent intent = new Intent(getPageContext(), UserCouponChoiceActivity.class);
				intent.putExtra("orderMoney", confirmOrderGoodsCustomInfo.getGoodsTotalPrice());
				// Passes the comma-joined coupon IDs in use across all merchants, including this
				// merchant's current one, as built by getUseCouponIDs.
				intent.putExtra("choosedCouponIDs", getUseCouponIDs());
				intent.putExtra("joinID", confirmOrderGoodsCustomInfo.getJoinID());
				startActivityForResult(intent, 1);
			});
			// 积分处理
			usePointText.setOnClickListener(v -> {
				// 改变选择状态
				if ("1".equals(confirmOrderGoodsCustomInfo.getIsUsePoints())) {
					// 已选中
					confirmOrderGoodsCustomInfo.setIsUsePoints("0");
					// Turning points off always succeeds; totals are recomputed so the deduction
					// no longer lowers this merchant's price.
					usePointText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sc_unchecked, 0);
					calculateTotals();
                    refreshTotalPrice();
				} else {
					// 未选中
					if ((getUsedPointTotal() + NumberUtils.toInt(confirmOrderGoodsCustomInfo.getDeductionPoint(), 0))
							> NumberUtils.toInt(confirmOrderInfo.getUserPoint(), 0)) {
						// 积分不足
						MessageUtils.getInstance().showToast(getPageContext(), R.string.sc_can_use_point_not_enough_hint);
					} else {
						// Reached only when points already used by other merchants plus this
						// merchant's deduction fit the balance. This merchant's flag is not yet
						// "1", so getUsedPointTotal excludes it. Example: balance 100, 60 in use,
						// this 50 gives 110 and shows the toast instead.
						confirmOrderGoodsCustomInfo.setIsUsePoints("1");
						usePointText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sc_checked, 0);
						calculateTotals();
                        refreshTotalPrice();
					}
				}
			});
			// Only afterTextChanged does work: the trimmed memo is written into the merchant model
			// on every edit, so submitOrder reads current text without touching the views.
			memoEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					confirmOrderGoodsCustomInfo.setMemo(s.toString().trim());
				}
			});
			// One goods row per goods line, appended to this merchant's goods container.
			for (int j = 0; j < confirmOrderGoodsCustomInfo.getMerchantGoodsInfos().size(); j++) {
				ConfirmOrderCustomMerchantGoodsInfo goodsCustomInfo = confirmOrderGoodsCustomInfo.getMerchantGoodsInfos().get(j);
				View goodsView = View.inflate(getPageContext(), R.layout.mall_include_confirm_order_merchant_goods, null);
				goodsLayout.addView(goodsView);
				ImageView goodsImage = goodsView.findViewById(R.id.iv_micomg_goods);
				TextView goodsNameText = goodsView.findViewById(R.id.tv_micomg_goods_name);
				TextView specificationText = goodsView.findViewById(R.id.tv_micomg_goods_specification);
				TextView goodsPriceText = goodsView.findViewById(R.id.tv_micomg_goods_price);
				TextView goodsNumText = goodsView.findViewById(R.id.tv_micomg_goods_num);
				// 商品数据
				ImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round, goodsCustomInfo.getGoodsImg(), goodsImage);
				goodsNameText.setText(goodsCustomInfo.getGoodsName());
				specificationText.setText(goodsCustomInfo.getSpecificationName());
				SpannableString spannableString = new SpannableString(String.format(getString(R.string.sc_format_price), goodsCustomInfo.getSpecificationPrice()));
				// The span starts at index 1 and covers as many characters as the integer part. It
				// lines up with the whole-number digits when the formatted price has exactly one
				// character before the number. Example: "12.50" splits to "12", giving span 1..3
				// at 20dp.
				String[] prices = goodsCustomInfo.getSpecificationPrice().split("\\.");
				spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 20)), 1, prices[0].length() + 1,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				goodsPriceText.setText(spannableString);
				goodsNumText.setText(String.format(getString(R.string.mall_format_num), goodsCustomInfo.getBuyNum()));
			}
			// Rows are added in loop order, so the container's child index equals the merchant
			// list index.
			merchantContainer.addView(view);
		}
	}

	/**
	 * Redraws only the coupon text of the row at selectedMerchantIndex, relying on the row order
	 * set by refreshAddressAndMerchants.
	 */
	private void refreshCouponView() {
		View merchantLayout = merchantContainer.getChildAt(selectedMerchantIndex);
		TextView couponText = merchantLayout.findViewById(R.id.tv_micom_choose_coupon);
		if ("0".equals(confirmOrderInfo.getMerchantInfos().get(selectedMerchantIndex).getUseCouponID())) {
			couponText.setText("");
		} else {
			couponText.setText("-" + String.format(getString(R.string.sc_format_price),
					confirmOrderInfo.getMerchantInfos().get(selectedMerchantIndex).getUseCouponAmount()));
		}
	}

	/**
	 * Updates the fee text in each existing merchant row by index after freight changes, without
	 * rebuilding rows, so typed memos and other row state stay in place.
	 */
	private void refreshLogisticsFees() {
		View merchantLayout;
		TextView freightText;
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			merchantLayout = merchantContainer.getChildAt(i);
			freightText = merchantLayout.findViewById(R.id.tv_micom_logistics_fees);
			freightText.setText(String.format(getString(R.string.sc_format_price),
					confirmOrderInfo.getMerchantInfos().get(i).getLogisticsFee()));
		}
	}

	/**
	 * 查询优惠券id
	 */
	private String getUseCouponIDs() {
		// Joins non-"0" coupon IDs with commas and drops the trailing comma. Example: merchants
		// with "12", "0", "7" give "12,7"; if every merchant has "0" the result is empty.
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			String couponID = confirmOrderInfo.getMerchantInfos().get(i).getUseCouponID();
			if (!"0".equals(couponID)) {
				buffer.append(couponID);
				buffer.append(",");
			}
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * 计算本次使用积分数量
	 */
	private int getUsedPointTotal() {
		// Sums deduction points of merchants whose isUsePoints is "1", with unparsable values
		// counted as 0; used to check the user's point balance before enabling points on another
		// merchant.
		int total = 0;
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			if ("1".equals(confirmOrderInfo.getMerchantInfos().get(i).getIsUsePoints())) {
				total += NumberUtils.toInt(confirmOrderInfo.getMerchantInfos().get(i).getDeductionPoint(), 0);
			}
		}
		return total;
	}

	/**
	 * Builds the total line from two string resources around the orange item count, then a 10dp
	 * orange currency sign and the orange total price. It reads only stored values, so
	 * calculateTotals must run first.
	 */
	private void refreshTotalPrice() {
		/****总商品总价格*****/
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString spannables = new SpannableString(getPageContext().getString(R.string.mall_ss_total_num_price_1));
		builder.append(spannables);
		SpannableString numSpanString = new SpannableString(confirmOrderInfo.getTotalNum());
		numSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, numSpanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.append(numSpanString);
		spannables = new SpannableString(getPageContext().getString(R.string.mall_ss_total_num_price_2));
		spannables.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.text_black)), 0, spannables.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.append(spannables);
		/****价格(￥)*****/
		spannables = new SpannableString(getPageContext().getString(R.string.goods_rmb));
		spannables.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10)), 0, spannables.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannables.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, spannables.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.append(spannables);
		/****价格*****/
		String[] prices = confirmOrderInfo.getTotalPrice().split("\\.");
		spannables = new SpannableString(confirmOrderInfo.getTotalPrice());
		spannables.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, spannables.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannables.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 19)), 0, prices[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		if (prices.length == 2) {
			spannables.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15)), prices[0].length(), spannables.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		builder.append(spannables);
		totalPriceText.setText(builder);
	}

	@Override
	protected void onPageLoad() {
		// Only the cart source needs a network load; direct purchase already drew everything in
		// onCreate.
		if ("1".equals(jumpSource)) {
			loadConfirmOrder();
		}
	}

	/**
	 * 查询确认订单信息
	 */
	private void loadConfirmOrder() {
		// The cart IDs string comes unchanged from the launching intent and is sent with the user
		// ID.
		String userID = UserSession.getUserId(getPageContext());
		String cartIDStr = getIntent().getStringExtra("cartIDStr");
		CartApi.confirmOrder(userID,
				cartIDStr, (call, response) -> {
					// Code 100 means success. The response object replaces the model, then totals
					// run before the rows are drawn, since the rows show computed logistics fees.
					if (100 == response.code) {
						confirmOrderInfo = (ConfirmOrderCustomInfo) response.object;
						calculateTotals();
						refreshAddressAndMerchants();
						refreshTotalPrice();
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Both branches require an address ID that parses to a non-zero number and show the same
		// toast otherwise.
		if ("0".equals(jumpSource)) {
			// 立即购买
			if (0 == NumberUtils.toInt(confirmOrderInfo.getAddressInfo().getUserAddressID(), 0)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_address);
				return;
			}
			String userID = UserSession.getUserId(getPageContext());
			String uniacid = getIntent().getStringExtra("keyID");
			String sourceType = getIntent().getStringExtra("sourceType");
			String sourceUserID = getIntent().getStringExtra("sourceUserID");
			// Direct purchase sends only the first merchant and its first goods line, taking
			// coupon, points flag and memo from that merchant.
			ConfirmOrderCustomMerchantGoodsInfo merchantGoodsInfo = confirmOrderInfo.getMerchantInfos().get(0).getMerchantGoodsInfos().get(0);
			ConfirmOrderCustomMerchantInfo merchantInfo = confirmOrderInfo.getMerchantInfos().get(0);
			MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
			addRequestCallToMap("orderAdd",
					ShopApi.createOrder(confirmOrderInfo.getAddressInfo().getUserAddressID(),
							userID,
							merchantGoodsInfo.getGoodsID(),
							merchantGoodsInfo.getSpecificationPriceID(),
							merchantGoodsInfo.getBuyNum(),
							uniacid,
							sourceType,
							sourceUserID,
							merchantInfo.getUseCouponID(),
							merchantInfo.getIsUsePoints(),
							merchantInfo.getMemo(),
							(call, baseResponse) -> {
								// The progress dialog shown before the request is dismissed here,
								// and the server message is shown whatever the code.
								MessageUtils.getInstance().dismissProgressDialog();
								MessageUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
								if (100 == baseResponse.code) {
									ConfirmOrderSuccessInfo successInfo = (ConfirmOrderSuccessInfo) baseResponse.object;
									// A positive pay amount opens the payment page with jump type
									// "2"; zero or unparsable opens the order details. Either way
									// the page returns RESULT_OK and closes.
									if (NumberUtils.parseDouble(successInfo.getPayAmount(), 0) > 0) {
										// 跳转支付
										Intent intent = new Intent(getPageContext(), UserOrderPayActivity.class);
										intent.putExtra("orderSn", successInfo.getOrderSn());
										intent.putExtra("paySuccessJumpType", "2");
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									} else {
										// 跳转订单详情
										Intent intent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
										intent.putExtra("orderID", successInfo.getOrderID());
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}
								}
							},
							(call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
		} else if ("1".equals(jumpSource)) {
			// 购物车
			if (0 == NumberUtils.toInt(confirmOrderInfo.getAddressInfo().getUserAddressID(), 0)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_address);
				return;
			}
			// Builds a JSON array with one object per goods line. Each merchant's memo, points
			// flag and coupon ID repeat on every goods line of that merchant. Example:
			// {"cart_id":"5","memo":"hi","is_use_points":"1","user_coupon_id":"0"}.
			StringBuilder buffer = new StringBuilder();
			buffer.append("[");
			for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
				ConfirmOrderCustomMerchantInfo merchantInfo = confirmOrderInfo.getMerchantInfos().get(i);
				for (int j = 0; j < merchantInfo.getMerchantGoodsInfos().size(); j++) {
					ConfirmOrderCustomMerchantGoodsInfo merchantGoodsInfo = merchantInfo.getMerchantGoodsInfos().get(j);
					buffer.append("{");
					buffer.append("\"cart_id\"");
					buffer.append(":");
					buffer.append("\"");
					buffer.append(merchantGoodsInfo.getCartID());
					buffer.append("\"");
					buffer.append(",");
					buffer.append("\"memo\"");
					buffer.append(":");
					// 备注为用户输入, 转义后写入
					buffer.append(JSONObject.quote(String.valueOf(merchantInfo.getMemo())));
					buffer.append(",");
					buffer.append("\"is_use_points\"");
					buffer.append(":");
					buffer.append("\"");
					buffer.append(merchantInfo.getIsUsePoints());
					buffer.append("\"");
					buffer.append(",");
					buffer.append("\"user_coupon_id\"");
					buffer.append(":");
					buffer.append("\"");
					buffer.append(merchantInfo.getUseCouponID());
					buffer.append("\"");
					buffer.append("}");
					buffer.append(",");
				}
			}
			// Removes the comma after the last object before closing the array.
			buffer.deleteCharAt(buffer.length() - 1);
			buffer.append("]");
			String userID = UserSession.getUserId(getPageContext());
			MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
			CartApi.addOrder(userID,
					confirmOrderInfo.getAddressInfo().getUserAddressID(),
					buffer.toString(),
					(call, baseResponse) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						MessageUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
						if (100 == baseResponse.code) {
							ConfirmOrderSuccessInfo successInfo = (ConfirmOrderSuccessInfo) baseResponse.object;
							if (NumberUtils.parseDouble(successInfo.getPayAmount(), 0) > 0) {
								// 跳转支付
								Intent intent = new Intent(getPageContext(), UserOrderPayActivity.class);
								intent.putExtra("orderSn", successInfo.getOrderSn());
								// The cart source uses pay jump type "3"; with nothing to pay it
								// opens the order list rather than a single order.
								intent.putExtra("paySuccessJumpType", "3");
								startActivity(intent);
								setResult(RESULT_OK);
								finish();
							} else {
								// 跳转订单列表
								Intent intent = new Intent(getPageContext(), UserOrderListActivity.class);
								startActivity(intent);
								setResult(RESULT_OK);
								finish();
							}
						}
					},
					(call, e) -> ErrorHandler.handleError(getPageContext(), call, e));
		}
	}

	/**
	 * Asks for freight for every goods ID under a newly picked address. Only on success does it
	 * copy the address into the model and views, apply the returned freights and recompute totals.
	 */
	private void loadFreightForAddress(UserAddressInfo info) {
		String userID = UserSession.getUserId(getPageContext());
		String userAddressID = info.getUserAddressID();
		// Goods IDs are joined with commas across all merchants; a goods ID on several lines
		// appears once per line.
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < confirmOrderInfo.getMerchantInfos().size(); i++) {
			ConfirmOrderCustomMerchantInfo merchantInfo = confirmOrderInfo.getMerchantInfos().get(i);
			for (int j = 0; j < merchantInfo.getMerchantGoodsInfos().size(); j++) {
				ConfirmOrderCustomMerchantGoodsInfo goodsInfo = merchantInfo.getMerchantGoodsInfos().get(j);
				buffer.append(goodsInfo.getGoodsID());
				buffer.append(",");
			}
		}
		buffer.deleteCharAt(buffer.length() - 1);
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("freightModel",
				CartApi.loadFreight(userID, userAddressID, buffer.toString(),
						(call, baseResponse) -> {
							MessageUtils.getInstance().dismissProgressDialog();
							// Code 100 is success. Codes 100001 and -1 show a generic network
							// error; any other code shows the server message and leaves the
							// previous address and freights untouched.
							switch (baseResponse.code) {
								case 100:
									//更新地址
									confirmOrderInfo.getAddressInfo().setAddressDetail(info.getProvinceName()
											+ info.getCityName() + info.getDistrictName() + info.getAddressDetail());
									confirmOrderInfo.getAddressInfo().setUserAddressID(info.getUserAddressID());
									confirmOrderInfo.getAddressInfo().setConsignee(info.getConsignee());
									confirmOrderInfo.getAddressInfo().setTelPhone(info.getTelPhone());
									addressHintText.setVisibility(View.GONE);
									addressDetailLayout.setVisibility(View.VISIBLE);
									addressDetailText.setText(confirmOrderInfo.getAddressInfo().getAddressDetail());
									consigneeText.setText(confirmOrderInfo.getAddressInfo().getConsignee());
									telText.setText(confirmOrderInfo.getAddressInfo().getTelPhone());
									//更新数据
									List<ConfirmOrderGoodsFreightInfo> goodsFreightInfoList = (List<ConfirmOrderGoodsFreightInfo>) baseResponse.object;
									// Each returned freight is written to every goods line with
									// that goods ID, across all merchants. Lines with no matching
									// entry keep their old freight.
									for (int i = 0; i < goodsFreightInfoList.size(); i++) {
										// 查询每一个商品的运费
										String goodsID = goodsFreightInfoList.get(i).getGoodsID();
										String price = goodsFreightInfoList.get(i).getFreight();
										// 更新集合
										for (int j = 0; j < confirmOrderInfo.getMerchantInfos().size(); j++) {
											ConfirmOrderCustomMerchantInfo merchantInfo = confirmOrderInfo.getMerchantInfos().get(j);
											for (int k = 0; k < merchantInfo.getMerchantGoodsInfos().size(); k++) {
												ConfirmOrderCustomMerchantGoodsInfo goodsInfo = merchantInfo.getMerchantGoodsInfos().get(k);
												if (goodsInfo.getGoodsID().equals(goodsID)) {
													goodsInfo.setFreight(price);
												}
											}
										}
									}
									//刷新数据
									calculateTotals();
									// Both refreshes read values calculateTotals has just written.
									// Merchant rows are not rebuilt, so coupon texts and typed
									// memos stay as they were.
									refreshTotalPrice();
									refreshLogisticsFees();
									break;
								case 100001:
								case -1:
									MessageUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
									break;
								default:
									MessageUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
									break;
							}
						},
						(call, e) -> ErrorHandler.handleError(getPageContext(), call)));
	}
}
