/*
 * Lists the user's unpaid orders for one booking, lets the user tick single orders or all of them,
 * and sends the chosen ids to fetch payment data before opening the pay screen. Selection lives on
 * each order object as its chosen flag, and both the adapter's click callback and the select-all
 * icon recompute the chosen total from the page data list. The bottom bar is built on the first
 * successful load and reset on every later one. The pay button hands the server's pay amount,
 * order number and member card list to the pay screen, then closes this one.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.adapter.item.UnPayOrderAdapter;
import app.net.api.FishingApi;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FishAppointmentUnPayOrderActivity extends BaseListActivity<FishingPlatformOrderInfo> {
	private View bottomView;
	private ImageView selectAllImage;
	private TextView totalAmountText, payText;
	/**
	 * Last computed total of the chosen orders as a two-decimal string; it is reset to "0" after
	 * each load.
	 */
	private String totalAmount = "0";
	private UnPayOrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.fish_un_pay_order);
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final LoadDataCallback listener) {
		// On code 100 the bottom bar is built or reset before the rows arrive; the data is passed
		// on for any code, and a failed call passes null.
		addRequestCallToMap("fishAppointmentUnPayOrderList", FishingApi.getUnpaidOrderList(UserSession.getUserId(getPageContext()), getIntent()
				.getStringExtra("joinID"), (call, response) -> {
			if (100 == response.code) {
				initBottomBar();
			}
			listener.onDataLoaded(response.object);
		}, (call, t) -> listener.onDataLoaded(null)));
	}

	protected int getEmptyLayoutId() {
		return 0;
	}

	@Override
	protected int getPageSize() {
		// The unpaid orders come in one reply, so no page is ever full enough to load more.
		return Integer.MAX_VALUE;
	}

	@Override
	protected void onPageChanged(int pageIndex) {
	}

	@Override
	protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> list) {
		adapter = new UnPayOrderAdapter(getPageContext(), list, new ItemEventListener() {

			// Runs after a row's choice changes: it counts the chosen rows and sums their amounts,
			// so chosen amounts "10.5" and "4" give "14.50". Select-all is lit only when every row
			// is chosen, and unparsable amounts count as 0.
			@Override
			public void onItemClick2(int position, View view) {
				int selectCount = 0;
				float money = 0.0f;
				for (FishingPlatformOrderInfo info : getPageDataList()) {
					if (info.isChoosed()) {
						selectCount++;
						money += NumberUtils.parseFloat(info.getOrderAmount(), 0.00F);
					}
				}
				selectAllImage.setSelected(selectCount == getPageDataList().size());
				totalAmount = NumberUtils.formatDecimal(money, 2);
				totalAmountText.setText(String.format(getString(R.string.merchant_order_list_total_amount), totalAmount));
			}

			@Override
			public void onItemChildClick(int parentViewPosition, int position, View view) {
			}
		});
		return adapter;
	}

	// bottom操作
	private void initBottomBar() {
		// Built once; later loads skip to the reset below, so the bar is not added twice.
		if (bottomView == null) {
			bottomView = View.inflate(getPageContext(), R.layout.fish_include_un_pay_order_bottom, null);
			selectAllImage = (ImageView) getViewByID(bottomView, R.id.iv_order_select_all);
			totalAmountText = (TextView) getViewByID(bottomView, R.id.tv_order_total_amount);
			payText = (TextView) getViewByID(bottomView, R.id.tv_order_pay);
			getContainerView().addView(bottomView);
			selectAllImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getPageDataList() == null || getPageDataList().size() == 0) {
						return;
					}
					// Sets every row to the new state; the sum grows only when selecting, so
					// deselecting all gives "0.00".
					boolean selected = !selectAllImage.isSelected();
					selectAllImage.setSelected(selected);
					float money = 0.00F;
					for (FishingPlatformOrderInfo info : getPageDataList()) {
						info.setChoosed(selected);
						if (selected) {
							money += NumberUtils.parseFloat(info.getOrderAmount(), 0.00F);
						}
					}
					// The row views must redraw because the chosen flags changed outside the
					// adapter.
					adapter.notifyDataSetChanged();
					totalAmount = NumberUtils.formatDecimal(money, 2);
					totalAmountText.setText(String.format(getString(R.string.merchant_order_list_total_amount), totalAmount));
				}
			});
			payText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getPageDataList() == null || getPageDataList().size() == 0) {
						return;
					}
					payChosenOrders();
				}
			});
		}
		// Each load clears the select-all icon and resets the total, since the new rows start
		// unchosen.
		selectAllImage.setSelected(false);
		totalAmount = "0";
		totalAmountText.setText(String.format(getString(R.string.merchant_order_list_total_amount), totalAmount));
	}

	// 结算操作
	private void payChosenOrders() {
		List<String> orderIds = new ArrayList<String>();
		for (FishingPlatformOrderInfo info : getPageDataList()) {
			if (info.isChoosed()) {
				orderIds.add(info.getPlatformOrderID());
			}
		}
		if (orderIds.size() == 0) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_select_un_pay_order);
			return;
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("getUnPayOrderInfo", FishingApi.getOrderPayData(UserSession.getUserId(getPageContext()), getIntent().getStringExtra("joinID"),
				orderIds.toString(), (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					// On success the pay screen receives the server's amount, order number and
					// member cards, and this screen closes; any other code shows the server
					// message.
					if (100 == response.code) {
						OrderPayInfo info = (OrderPayInfo) response.object;
						Intent intent = new Intent(getPageContext(), FishPlatformAppointmentPayActivity.class);
						intent.putExtra("payAmount", info.getPayAmount());
						intent.putExtra("payMark", "2");
						intent.putExtra("orderSN", info.getPlatformOrderSn());
						intent.putExtra("list", (Serializable) info.getLsUserMenberCard());
						startActivity(intent);
						finish();
					} else {
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t) -> ErrorHandler.handleError(getPageContext(), call)));
	}
}
