/*
 * A paged list of refund orders for one merchant, filtered by the "orderState" argument. initView
 * reads "joinID" and "orderState", which requestData sends with every page. A click opens
 * MerchantOrderInfoActivity with type "2", the order id, the join id and the apply id. The list
 * reloads each time the page becomes visible to the user, but only after initView has run.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.model.viewmodel.MerchantAfterSaleListInfo;

import app.merchant.adapter.MerchantAfterSaleAdapter;
import app.net.api.MerchantApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class MerchantAfterSaleListFragment extends BaseListFragment<MerchantAfterSaleListInfo> {
	private String joinId, orderState;

	/**
	 * Set in initView so setUserVisibleHint can tell whether the views and arguments are ready;
	 * Android may call setUserVisibleHint before the view exists.
	 */
	private boolean loadRequested = false;

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected BaseAdapter createAdapter(List<MerchantAfterSaleListInfo> items) {
		return new MerchantAfterSaleAdapter(getPageContext(), items);
	}

	@Override
	protected void requestData(LoadDataCallback callback) {
		// The page index goes as a string, and the fourth argument is always an empty string.
		addRequestCallToMap("afterSaleManager", MerchantApi.getRefundOrderList(getPageIndex() + "", joinId, orderState, "",
				(call, response) -> {
					int code = response.code;
					// Code 100 carries data, code 101 becomes an empty list, and any other code or
					// a failure passes null.
					if (100 == code) {
						callback.onDataLoaded(response.object);
					} else if (101 == code) {
						callback.onDataLoaded(new ArrayList<>());
					} else {
						callback.onDataLoaded(null);
					}
				}, (call, tr) -> callback.onDataLoaded(null)));
	}

	@Override
	protected void onItemClick(int index) {
		Intent intent = new Intent(getPageContext(), MerchantOrderInfoActivity.class);
		intent.putExtra("type", "2");
		intent.putExtra("orderID", getPageDataList().get(index).getOrderID());
		intent.putExtra("joinID", joinId);
		intent.putExtra("applyID", getPageDataList().get(index).getApplyID());
		startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On the first visible hint before initView nothing happens; swiping back to this page
		// later reloads it.
		if (loadRequested && isVisibleToUser) {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		getTopViewManager().getTopLayout().setVisibility(View.GONE);
		getContainerView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		joinId = getArguments().getString("joinID");
		orderState = getArguments().getString("orderState");
		loadRequested = true;
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
