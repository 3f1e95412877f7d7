/*
 * Shows the details of a paid order, named by the "orderSn" intent extra, and sends the user on
 * from there. onCreate inflates the layout, binds the views and listeners, then sets LOADING.
 * onPageLoad runs loadOrder, and a successful response stores orderPayInfo and fills the texts
 * through fillOrderInfo. Each exit handled here sets RESULT_OK before finishing: the top back
 * button, the back key and the look-order text.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderPayInfo;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.NumberUtils;
import app.net.api.ShopApi;

/**
 * 功能：商品支付成功
 */

public class GoodsPaySuccessActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView needPayText, orderSnText, addTimeText, payWayText, lookOrderText;
	private OrderPayInfo orderPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContainerView().addView(View.inflate(getPageContext(), R.layout.mall_activity_goods_pay_success, null));
		initView();
		initData();
		initListeners();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		needPayText = (TextView) findViewById(R.id.tv_mgps_need_pay);
		orderSnText = (TextView) findViewById(R.id.tv_mgps_order_sn);
		addTimeText = (TextView) findViewById(R.id.tv_mgps_add_time);
		payWayText = (TextView) findViewById(R.id.tv_mgps_pay_way);
		lookOrderText = (TextView) findViewById(R.id.tv_mgps_look_order);
	}

	private void initData() {
	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		getTopViewManager().backLayout().setOnClickListener((v) -> {
			setResult(RESULT_OK);
			finish();
		});
		lookOrderText.setOnClickListener(this);
	}

	private void loadOrder() {
		// Code 100 stores the order and fills the views before marking SUCCESS. Codes -1 and
		// 100001, and failed requests, mark FAILED. Any other code marks NODATA.
		addRequestCallToMap("orderModel", ShopApi.getOrderPayInfo(getIntent().getStringExtra("orderSn"), (call, response) -> {
			switch (response.code) {
				case 100:
					orderPayInfo = (OrderPayInfo) response.object;
					fillOrderInfo();
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					break;
				case -1:
				case 100001:
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					break;
				default:
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					break;
			}
		}, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void fillOrderInfo() {
		needPayText.setText(orderPayInfo.getPayAmount());
		orderSnText.setText(getIntent().getStringExtra("orderSn"));
		addTimeText.setText(orderPayInfo.getAddTime());
		String[] array = getResources().getStringArray(R.array.mall_array_pay_type);
		// The pay type string is parsed to an int, falling back to 0 when it is not a number, and
		// used as an index into the pay type string array. For example, "2" shows array[2].
		payWayText.setText(array[NumberUtils.toInt(orderPayInfo.getPayType(), 0)]);
	}

	@Override
	protected void onPageLoad() {
		loadOrder();
	}

	/**
	 * 功能：点击查看订单
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_mgps_look_order) {
			// "2" opens the order details with the loaded order's ID, and "3" opens the order
			// list. Whatever the value, the page then returns RESULT_OK and finishes.
			String type = getIntent().getStringExtra("paySuccessJumpType");
			if ("1".equals(type)) {
			} else if ("2".equals(type)) {
				Intent intent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
				intent.putExtra("orderID", orderPayInfo.getOrderID());
				startActivity(intent);
			} else if ("3".equals(type)) {
				Intent intent = new Intent(getPageContext(), UserOrderListActivity.class);
				startActivity(intent);
			}
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 功能：点击退回键
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
