/*
 * Shows a paged list of goods profit records for one video. newInstance stores the video id in the
 * arguments, and requestData reads it back for each page it asks VideoApi.getVideoGoodsProfitList
 * for. Rows are drawn by IncomeDetailsAdapter in mode 2, and initView clears the top bar and puts
 * the page into the loading state.
 */
package com.gardarel.diaodiaole.fragment.live2;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeDetailsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.live.adapter.IncomeDetailsAdapter;
import app.net.api.VideoApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.List;

/**
 * 商品收益
 */
public class LiveGoodsIncomeFragment extends BaseListFragment<LiveIncomeDetailsInfo> {

	public static LiveGoodsIncomeFragment newInstance(String videoId) {
		Bundle bundle = new Bundle();
		// The "videoID" key must match the key requestData reads, or the request is sent with a
		// null id.
		bundle.putString("videoID", videoId);
		LiveGoodsIncomeFragment fragment = new LiveGoodsIncomeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getPageSize() {
		// Sixteen rows per page, matching the reward income list.
		return 16;
	}

	@Override
	protected BaseAdapter createAdapter(List<LiveIncomeDetailsInfo> items) {
		// Mode 2 selects the goods layout; LiveGifIncomeFragment passes 1 to the same adapter.
		return new IncomeDetailsAdapter(getPageContext(), items, 2);
	}

	@Override
	protected void requestData(LoadDataCallback callback) {
		addRequestCallToMap("videoIncomeDetailsForGoods",
				VideoApi.getVideoGoodsProfitList(UserSession.getUserId(getPageContext()),
						getArguments().getString("videoID"), getPageIndex(), (call, response) -> {
							// response.object is handed over as is; a failed call passes null
							// instead.
							callback.onDataLoaded(response.object);
						}, (call, tr) -> {
							callback.onDataLoaded(null);
						}));
	}

	@Override
	protected void onItemClick(int index) {

	}

	@Override
	protected void initView() {
		super.initView();
		getTopViewManager().getTopLayout().removeAllViews();
		getContainerView().setBackgroundColor(getResources().getColor(R.color.white));
		// Tapping the no-data view goes back to the loading state, which acts as a retry.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		// Puts the page into the loading state when the view is first built.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
