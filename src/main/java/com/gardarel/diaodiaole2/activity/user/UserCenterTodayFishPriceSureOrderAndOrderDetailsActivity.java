/*
 * Shows a fish order screen in one of two forms, picked by the "mark" intent extra. Marks "0" (one
 * specification and quantity) and "2" (a string of demand IDs) give an editable confirmation form
 * for a new order; mark "1" gives a read-only view of an existing order. onCreate reads the extras
 * and builds the views, then onPageLoad sends the matching request, whose success callback stores
 * orderInfo and fills the screen through showConfirmView or showOrderDetails. The bottom buttons
 * then submit, pay, or change the order state, reading the shared addressId, payAmount and
 * orderInfo. Confirming receipt first checks the wallet for a payment password and collects it in
 * the inherited password popup.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserAddressListActivity;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.FishOrderAdapter;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.ApiRequests2;

/**
 * Extends BasePasswordPopup to use showPasswordPopup and to receive the entered password in
 * onPasswordComplete; it also handles taps on its own views in onClick.
 */
public class UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity extends BasePasswordPopup implements
		View.OnClickListener {
	private RelativeLayout addressRelativeLayout;
	private TextView addressDetailsText, addressNameText;
	private LinearLayout addressLayout;
	private TextView statusText;
	private TextView nameText, detailsText;
	private LinearLayout goodsLayout;
	private ImageView goodsImage;
	private TextView goodsNameText, chooseText, priceText, weightText;
	private HHAtMostListView goodsListView;
	private EditText demoEdit;
	private TextView totalText, depositText, depositMoneyText;
	private LinearLayout dateLayout;
	private TextView orderSnText, dateText;
	private LinearLayout bottomLayout, sureBottomLayout;
	private TextView sureMoneyText;
	private TextView submitText, sureText;

	private FishOrderAdapter adapter;
	/**
	 * Starts empty, so a submit is refused until showConfirmView or an address pick sets it; the
	 * submit methods also treat "0" as no address.
	 */
	private String addressId = "";
	/**
	 * Chooses the title, the load request and the submit action; a value other than "0", "1" or
	 * "2" sends no request.
	 */
	private String mark;
	/**
	 * Read only in mode "0", together with buyNum, for both the confirm request and the submit
	 * request.
	 */
	private String specificationPriceId;
	private String buyNum;
	/**
	 * Read in mode "1" to load the order, and by editOrderDemand; only the mode "1" caller
	 * supplies it.
	 */
	private String orderId;
	/**
	 * Holds the demand IDs sent in mode "2" to load the confirmation and to submit the batch.
	 */
	private String demandIdStr;
	/**
	 * Null until a load request returns code 100; the click handlers read it afterwards.
	 */
	private TodayFishPriceInfo orderInfo;
	/**
	 * Amount handed to the pay screen; the details view copies the server deposit into it and the
	 * confirm view stores the locally computed deposit.
	 */
	private String payAmount;
	/**
	 * Filled by checkPayPassword from the wallet response; a successful return from the
	 * set-password screen marks it as having a password.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras come back as null, which is why every comparison below is written as
		// "0".equals(mark) and never the other way round.
		mark = getIntent().getStringExtra("mark");
		specificationPriceId = getIntent().getStringExtra("specificationPriceID");
		buyNum = getIntent().getStringExtra("buyNum");
		orderId = getIntent().getStringExtra("orderID");
		demandIdStr = getIntent().getStringExtra("demandIDStr");

		// Hides any open keyboard now and asks the window to keep it hidden at start, resizing the
		// layout when the memo field later opens it.
		hideKeyboard();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Only the two confirmation modes get the confirm-order title; mode "1" keeps the title
		// set by the base class.
		if ("0".equals(mark) || "2".equals(mark)) {
			getTopViewManager().getTitleTextView().setText(R.string.mall_confirm_order);
		}

		// The inflated layout must be added and its fields bound before listeners are attached,
		// since bindClickListeners reads those fields.
		getContainerView().addView(initViews());
		bindClickListeners();

		// Tapping the no-data view only switches the loader back to the loading state.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});

		// The screen opens in the loading state; the request itself is sent from onPageLoad.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null before the window's decor exists, so the null check avoids
		// asking for a token the window does not have yet.
		View view = getWindow().peekDecorView();
		if (view != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Inflates the layout without a parent and caches every widget in fields; it must run before
	 * either show method, since both write to these fields.
	 */
	private View initViews() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_center_today_fish_price_sure_order_and_order_details, null);
		addressRelativeLayout = getViewByID(view, R.id.rl_sure_order_address);
		addressDetailsText = getViewByID(view, R.id.tv_sure_order_address_details);
		addressNameText = getViewByID(view, R.id.tv_sure_order_address_name);
		addressLayout = getViewByID(view, R.id.ll_order_details_address);
		statusText = getViewByID(view, R.id.tv_order_details_status);
		nameText = getViewByID(view, R.id.tv_order_details_name);
		detailsText = getViewByID(view, R.id.tv_order_details_details);
		goodsLayout = getViewByID(view, R.id.ll_fish_order_goods);
		goodsImage = getViewByID(view, R.id.iv_fish_order_img);
		goodsNameText = getViewByID(view, R.id.tv_fish_order_name);
		chooseText = getViewByID(view, R.id.tv_fish_order_choose);
		priceText = getViewByID(view, R.id.tv_fish_order_price);
		weightText = getViewByID(view, R.id.tv_fish_order_weight);
		goodsListView = getViewByID(view, R.id.lv_order_details_goods);
		demoEdit = getViewByID(view, R.id.et_order_details_demo);
		totalText = getViewByID(view, R.id.tv_order_details_total);
		depositText = getViewByID(view, R.id.tv_order_details_deposit);
		depositMoneyText = getViewByID(view, R.id.tv_order_details_deposit_money);
		dateLayout = getViewByID(view, R.id.ll_order_details_date);
		orderSnText = getViewByID(view, R.id.tv_order_details_ordersn);
		dateText = getViewByID(view, R.id.tv_order_details_order);
		bottomLayout = getViewByID(view, R.id.ll_order_details_bottom);
		sureBottomLayout = getViewByID(view, R.id.ll_sure_order_bottom);
		sureMoneyText = getViewByID(view, R.id.tv_sure_order_money);
		submitText = getViewByID(view, R.id.tv_sure_order_submit);
		sureText = getViewByID(view, R.id.tv_sure_order_sure);
		return view;
	}

	private void bindClickListeners() {
		addressRelativeLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		sureText.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Each mode registers its call under its own key. In every branch code 100 stores
		// orderInfo, fills the view and shows success, 101 shows the no-data state, and any other
		// code or a transport failure shows the failed state.
		if ("0".equals(mark)) {
			addRequestCallToMap("orderDemandConfirm", ApiRequests2.orderDemandConfirm(
					specificationPriceId, UserSession.getUserId(getPageContext()),
					buyNum, (call, response) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						int code = response.code;
						if (100 == code) {
							orderInfo = (TodayFishPriceInfo) response.object;
							showConfirmView();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
					}, (call, throwable) -> {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}));
		}else if ("1".equals(mark)) {
			// Mode "1" loads an existing order by orderId and renders it read-only with
			// showOrderDetails.
			addRequestCallToMap("orderDemandInfo", ApiRequests2.orderDemandInfo(
					orderId,
					(call, response) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						int code = response.code;
						if (100 == code) {
							orderInfo = (TodayFishPriceInfo) response.object;
							showOrderDetails();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
					}, (call, throwable) -> {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}));
		}else if ("2".equals(mark)) {
			// Mode "2" builds the confirmation from the user and demandIdStr, and reuses
			// showConfirmView like mode "0".
			addRequestCallToMap("confiremDemandOrderInfo", ApiRequests2.confirmDemandOrderInfo(UserSession.getUserId(getPageContext()),
					demandIdStr, (call, response) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						int code = response.code;
						if (100 == code) {
							orderInfo = (TodayFishPriceInfo) response.object;
							showConfirmView();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
					}, (call, throwable) -> {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}));
			
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first so that views it owns still respond.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_fish_order_goods:
			intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
			// Reads orderInfo, so it expects the load to have already succeeded.
			intent.putExtra("specificationPriceID", orderInfo.getPriceID());
			startActivity(intent);
			break;
		case R.id.rl_sure_order_address:
			intent = new Intent(getPageContext(), UserAddressListActivity.class);
			intent.putExtra("isChooseAddress", true);
			// Request code 1 is matched in onActivityResult, which fills in the picked address.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_sure_order_submit:
			// The one submit button does three jobs: mode "0" places a single order, mode "1" goes
			// to payment, and mode "2" places a batch order.
			if ("0".equals(mark)) {
				submitOrder();
			}else if ("1".equals(mark)) {
				payOrder();
			}else if ("2".equals(mark)) {
				submitBatchOrder();
			}
			break;
		case R.id.tv_sure_order_sure:
			// This button is shown only by showOrderDetails, so these actions run in mode "1" with
			// orderId set. State "1" cancels with editOrderDemand("1","0"), state "3" asks for the
			// payment password, and states "4" and "5" delete with editOrderDemand("2","0"); in
			// state "2" the button is hidden.
			if ("1".equals(orderInfo.getOrderState())) {
				// 取消
				Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.user_center_today_fish_price_demand_list_sure_cancel_order),
						(hhSoftDialog, action) -> {
							hhSoftDialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == action) {
								editOrderDemand("1","0");
							}
						});
			}else if ("3".equals(orderInfo.getOrderState())) {
				//确认收货
				checkPayPassword();
			}else if ("4".equals(orderInfo.getOrderState())) {
				//删除
				Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.user_center_today_fish_price_sure_order_delete),
						(hhSoftDialog, action) -> {
							hhSoftDialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == action) {
								editOrderDemand("2","0");
							}
						});
			}else if ("5".equals(orderInfo.getOrderState())) {
				//删除
				Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.user_center_today_fish_price_sure_order_delete),
						(hhSoftDialog, action) -> {
							hhSoftDialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == action) {
								editOrderDemand("2","0");
							}
						});
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled pick or password setup changes nothing.
		if (-1 == resultCode) {
			switch (requestCode) {
			case 1:
				UserAddressInfo info = (UserAddressInfo) data.getSerializableExtra(
						"model");
				// Keeping the picked ID in addressId is what lets submitOrder and submitBatchOrder
				// pass their address check.
				addressId = info.getUserAddressID();
				// Province, city, district and street are joined with no separators, the same way
				// showConfirmView shows a preset address.
				addressDetailsText.setText(info.getProvinceName() + info.getCityName() + info.getDistrictName() + info.getAddressDetail());
				addressNameText.setText(info.getConsignee() + "  " + info.getTelPhone());
				break;
				// Request code 2 comes from the set-password screen opened in checkPayPassword,
				// and the flag is updated only locally.
				case 2:
					userInfo.setIsPayPwd("1");
					break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPasswordComplete(String password, PopupWindow popWin) {
		popWin.dismiss();
		editOrderDemand("3",password);
	}
	
	/**
	 * Read-only rendering: it swaps the address picker for a fixed address block, shows the order
	 * number and date, and disables the memo field.
	 */
	private void showOrderDetails() {
		addressRelativeLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
		dateLayout.setVisibility(View.VISIBLE);

		// 地址
		detailsText.setText(orderInfo.getCityName() + orderInfo.getAddressDetail());
		nameText.setText(orderInfo.getConsignee() + "  " + orderInfo.getTelPhone());

		demoEdit.setText(orderInfo.getMemo());
		demoEdit.setEnabled(false);

		// A non-empty fish list is shown through the adapter; otherwise the single-goods block is
		// filled from orderInfo's own fields.
		if (orderInfo.getLsOrderFish() != null && orderInfo.getLsOrderFish().size() > 0 ) {
			goodsLayout.setVisibility(View.GONE);
			goodsListView.setVisibility(View.VISIBLE);
			adapter = new FishOrderAdapter(getPageContext(), orderInfo.getLsOrderFish(),"0",0,new ItemEventListener() {
				
				@Override
				public void onItemClick2(int position, View view) {
					// Only taps on the ll_sure_order child open the price details for that row's
					// priceID.
					if (view.getId() == R.id.ll_sure_order) {
						Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
						intent.putExtra("specificationPriceID", orderInfo.getLsOrderFish().get(position).getPriceID());
						startActivity(intent);
					}
				}
				
				@Override
				public void onItemChildClick(int position, int childPosition, View view) {
					
				}
			});
			goodsListView.setAdapter(adapter);
		} else {
			goodsLayout.setVisibility(View.VISIBLE);
			goodsListView.setVisibility(View.GONE);
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img, orderInfo.getActualImg(), goodsImage);

			goodsNameText.setText(orderInfo.getFingerLingName());
			chooseText.setText(String.format(getPageContext().getString(R.string.user_center_today_fish_price_details_choose_type), orderInfo.getSpecificationName()));

			// This local mark holds the currency sign and hides the mode field of the same name
			// for the rest of the method.
			String mark = getPageContext().getString(R.string.rmb);
			String price = orderInfo.getPriceNumber();
			String unit = getPageContext().getString(R.string.user_center_today_fish_price_details_unit);
			SpannableStringBuilder builder = new SpannableStringBuilder(mark);
			builder.append(price);
			builder.append(unit);
			// The 16dp span starts after the first character and ends two characters before the
			// end. With a one-character currency sign, a price of "12.50" and a two-character
			// unit, the text has 8 characters and the span covers indices 1 to 5, exactly "12.50".
			builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16)), 1, builder.length() - 2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			priceText.setText(builder);

			weightText.setText(orderInfo.getBuyNum()
					+ getPageContext().getString(R.string.user_center_today_fish_price_details_unit_num));
		}
		
		
		String amoutMark = getPageContext().getString(R.string.rmb);
		String amout = orderInfo.getOrderAmout();
		SpannableStringBuilder amoutBuilder = new SpannableStringBuilder(amoutMark);
		// The currency sign is set to 12dp before the amount is appended, and the amount that
		// follows then gets its own 16dp span.
		amoutBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 12)), 0, amoutMark.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		amoutBuilder.append(amout);
		amoutBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16)), amoutMark.length(),
				amoutBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		totalText.setText(amoutBuilder);
		
		// The deposit label is filled with the proportion followed by "%)"; for example, a
		// proportion of "30" becomes "30%)".
		depositText.setText(String.format(
				getPageContext().getString(R.string.user_center_today_fish_price_sure_order_deposit), orderInfo.getProportion() + "%)"));
		String depositMark = getPageContext().getString(R.string.rmb);
		String deposit = orderInfo.getOrderDeposit();
		SpannableStringBuilder depositBuilder = new SpannableStringBuilder(depositMark);
		depositBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 12)), 0, depositMark.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		depositBuilder.append(deposit);
		depositBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16)), depositMark.length(),
				depositBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		depositMoneyText.setText(depositBuilder);
		
		// In this view the pay amount is the deposit stored on the server, which payOrder later
		// sends to the pay screen.
		payAmount = orderInfo.getOrderDeposit();
		sureMoneyText.setText(orderInfo.getOrderDeposit());

		orderSnText.setText(String.format(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_sn), orderInfo.getOrderSN()));
		dateText.setText(String.format(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_date), orderInfo.getAddtime()));

		// Each state sets the status text and the bottom buttons. sureBottomLayout is INVISIBLE
		// instead of GONE, so it keeps its space; state "2" hides the whole bottom bar, and any
		// state not listed leaves the visibilities from the layout.
		if ("1".equals(orderInfo.getOrderState())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_no_pay));
			statusText.setTextColor(getResources().getColor(R.color.mall_refund_title_green));
			
			bottomLayout.setVisibility(View.VISIBLE);
			sureBottomLayout.setVisibility(View.INVISIBLE);
			submitText.setVisibility(View.VISIBLE);
			sureText.setVisibility(View.VISIBLE);
			sureText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_cancel));
			submitText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_to_pay));
		} else if ("2".equals(orderInfo.getOrderState())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_no_distribution));
			statusText.setTextColor(getResources().getColor(R.color.text_black));
			
			bottomLayout.setVisibility(View.GONE);
			sureBottomLayout.setVisibility(View.INVISIBLE);
			submitText.setVisibility(View.GONE);
			sureText.setVisibility(View.GONE);
		} else if ("3".equals(orderInfo.getOrderState())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_no_transport));
			statusText.setTextColor(getResources().getColor(R.color.text_black));
			
			bottomLayout.setVisibility(View.VISIBLE);
			sureBottomLayout.setVisibility(View.INVISIBLE);
			submitText.setVisibility(View.GONE);
			sureText.setVisibility(View.VISIBLE);
			sureText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_sure));
		} else if ("4".equals(orderInfo.getOrderState())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_finish));
			statusText.setTextColor(getResources().getColor(R.color.text_black));
			
			bottomLayout.setVisibility(View.VISIBLE);
			sureBottomLayout.setVisibility(View.INVISIBLE);
			submitText.setVisibility(View.GONE);
			sureText.setVisibility(View.VISIBLE);
			sureText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_delete));
		} else if ("5".equals(orderInfo.getOrderState())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_canceled));
			statusText.setTextColor(getResources().getColor(R.color.text_black));
			
			bottomLayout.setVisibility(View.VISIBLE);
			sureBottomLayout.setVisibility(View.INVISIBLE);
			submitText.setVisibility(View.GONE);
			sureText.setVisibility(View.VISIBLE);
			sureText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_delete));
		}
	}

	private void showConfirmView() {
		// Editable rendering: the address picker is shown, the detail-only address and date blocks
		// are hidden, and only the submit button is visible.
		addressRelativeLayout.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.GONE);
		dateLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		sureBottomLayout.setVisibility(View.VISIBLE);
		sureText.setVisibility(View.GONE);
		submitText.setVisibility(View.VISIBLE);

		// 地址
		if ("0".equals(orderInfo.getUserAddressID())) {
			addressDetailsText.setText(getPageContext().getString(R.string.mall_please_choose_address));
			addressNameText.setVisibility(View.GONE);
		} else {
			addressNameText.setVisibility(View.VISIBLE);
			// Pre-filling addressId with the server's address lets the user submit without opening
			// the picker.
			addressId = orderInfo.getUserAddressID();
			addressDetailsText.setText(orderInfo.getProvinceName() + orderInfo.getCityName() + orderInfo.getDistrictName() + orderInfo.getAddressDetail());
			addressNameText.setText(orderInfo.getConsignee() + "  " + orderInfo.getTelPhone());
		}
		if (orderInfo.getLsOrderFish() != null&& orderInfo.getLsOrderFish().size() > 0 ) {
			goodsLayout.setVisibility(View.GONE);
			goodsListView.setVisibility(View.VISIBLE);
			// In the confirm form the list rows do nothing when tapped; both listener methods are
			// empty.
			adapter = new FishOrderAdapter(getPageContext(), orderInfo.getLsOrderFish(),"0",0, new ItemEventListener() {
				
				@Override
				public void onItemClick2(int position, View view) {
					
				}
				
				@Override
				public void onItemChildClick(int position, int childPosition, View view) {
					
				}
			});
			goodsListView.setAdapter(adapter);
		} else {
			goodsLayout.setVisibility(View.VISIBLE);
			goodsListView.setVisibility(View.GONE);
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img, orderInfo.getActualImg(), goodsImage);

			goodsNameText.setText(orderInfo.getFingerLingName());
			chooseText.setText(String.format(
					getPageContext().getString(R.string.user_center_today_fish_price_details_choose_type),
					orderInfo.getSpecificationName()));
			
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(getPageContext().getString(R.string.rmb));
			builder.append(orderInfo.getPriceNumber());
			builder.append(getPageContext().getString(R.string.user_center_today_fish_price_details_unit));
			// Uses the same span range as the details view, but at 18dp.
			builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 18)), 1, builder.length() - 2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			priceText.setText(builder);
			
			weightText.setText(orderInfo.getBuyNum()
					+ getPageContext().getString(R.string.user_center_today_fish_price_details_unit_num));
		}

		// 总计
		String amoutMark = getPageContext().getString(R.string.rmb);
		// The confirm form shows the total amount, while the details view shows the order amount.
		String amout = orderInfo.getTotalAmount();
		SpannableStringBuilder amoutBuilder = new SpannableStringBuilder(amoutMark);
		amoutBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 12)), 0, amoutMark.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		amoutBuilder.append(amout);
		amoutBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16)), amoutMark.length(),
				amoutBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		totalText.setText(amoutBuilder);
		
		// 订金

		depositText.setText(String.format(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_deposit), orderInfo.getProportion()+"%)"));
		String mark = getPageContext().getString(R.string.rmb);
		// The deposit is computed here as total × proportion × 0.01, then formatted to two places.
		// For example, a total of "200" and a proportion of "30" give 200 × 30 × 0.01 = 60; a
		// value that cannot be parsed counts as 0.
		String money = NumberUtils.formatDecimal(NumberUtils.parseDouble(orderInfo.getTotalAmount(), 0d)*NumberUtils.parseDouble(orderInfo.getProportion(), 0d)*0.01, 2);
		SpannableStringBuilder moneyBuilder = new SpannableStringBuilder(mark);
		moneyBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 12)), 0, mark.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		moneyBuilder.append(money);
		moneyBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16)), mark.length(),
				moneyBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		depositMoneyText.setText(moneyBuilder);
		// The computed deposit is both stored and shown in the bottom bar. The submit paths in
		// modes "0" and "2" do not send it.
		payAmount = money;
		sureMoneyText.setText(money);

		sureText.setVisibility(View.GONE);
		submitText.setText(getPageContext().getString(R.string.user_center_today_fish_price_sure_order_submit));
	}
	
	private void submitOrder() {
		// An empty ID and "0" both mean no address was chosen, so the order is not sent.
		if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_address);
			return;
		}

		String demo = demoEdit.getText().toString().trim();

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// Sends the specification, quantity, address and trimmed memo. The server message is shown
		// whatever the result, and only code 100 opens the order list and closes this screen.
		addRequestCallToMap("addOrderDemandInfo", ApiRequests2.addOrderDemandInfo(
				specificationPriceId, UserSession.getUserId(getPageContext()),
				buyNum, addressId, demo, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					int responseCode = response.code;
					if (100 == responseCode) {
						startActivity(new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderListActivity.class));
						finish();
					}
				}, (call, throwable) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					// Transport failures go to ErrorHandler after the progress dialog is closed.
					ErrorHandler.handleError(getPageContext(), call,throwable);
				}));
	}
	
	/**
	 * Same flow as submitOrder, but sends demandIdStr instead of a specification and quantity.
	 */
	private void submitBatchOrder() {
		if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_address);
			return;
		}

		String demo = demoEdit.getText().toString().trim();

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("batchAddOrderDemandInfo", ApiRequests2.batchAddOrderDemandInfo(
				UserSession.getUserId(getPageContext()), demandIdStr, addressId, demo, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					int responseCode = response.code;
					if (100 == responseCode) {
						startActivity(new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderListActivity.class));
						finish();
					}
				}, (call, throwable) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call,throwable);
				}));
	}
	
	private void payOrder() {
		// Passes the order number and payAmount to the pay screen, then finishes, so going back
		// from payment does not return here.
		Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
		intent.putExtra("mark", "1");
		intent.putExtra("orderSN", orderInfo.getOrderSN());
		intent.putExtra("payAmount", payAmount);
		intent.putExtra("payMark", "9");
		startActivity(intent);
		finish();
	}
	
	/**
	 * Sends a new state for orderId, with remark as the extra value: "0" for cancel and delete,
	 * and the payment password for confirm. Code 100 returns RESULT_OK to the launching screen and
	 * closes this one.
	 */
	private void editOrderDemand(String state,String remark) {
		
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("editOrderDemandInfo", ApiRequests2.editOrderDemandInfo(
				UserSession.getUserId(getPageContext()), orderId,state,remark, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					int responseCode = response.code;
					if (100 == responseCode) {
						 setResult(RESULT_OK);
						 finish();
					}
				}, (call, throwable) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call,throwable);
				}));
	}
	
	
	private void checkPayPassword() {
		// Fetches the wallet before confirming receipt. Codes other than 100 are ignored without a
		// message; a flag of "1" opens the password popup, and anything else offers to open the
		// set-password screen under request code 2.
		addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(
				UserSession.getUserId(getPageContext()), (call, response) -> {
					 if (100 == response.code) {
						userInfo = (UserInfo) response.object;
						if ("1".equals(userInfo.getIsPayPwd())) {
							showPasswordPopup(R.string.input_pwd);
						}else {
							Dialogs.showConfirmDialog(getPageContext(),
									getString(R.string.set_pay_pws),
									(hhSoftDialog, action) -> {
										hhSoftDialog.dismiss();
										if (HHSoftDialogActionEnum.POSITIVE == action) {
											Intent intent = new Intent(getPageContext(),
													UserSetPayActivity.class);
											startActivityForResult(intent, 2);
										}
									});
						}
					}
				}, (call, throwable) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call, throwable);
				}));
	}
}
