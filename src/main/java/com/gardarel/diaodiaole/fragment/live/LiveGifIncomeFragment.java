/*
 * Shows a paged list of gift income for one live record, the record ID being passed as an
 * argument. requestData asks LiveApi.getLiveRewardRecordList for the current page with the user ID
 * and that record ID, and registers the call under "liveIncomeDetailsForGif" through
 * addRequestCallToMap. The base list receives the response object on success or null on error.
 * IncomeDetailsAdapter draws the rows in mode 1.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeDetailsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.live.adapter.IncomeDetailsAdapter;
import app.net.api.LiveApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.List;

/**
 * 礼物收益列表
 */
public class LiveGifIncomeFragment extends BaseListFragment<LiveIncomeDetailsInfo> {

    /**
     * The record ID is read back from the arguments on every request.
     */
    public static LiveGifIncomeFragment newInstance(String liveRecordID) {
        Bundle bundle = new Bundle();
        bundle.putString("liveRecordID", liveRecordID);
        LiveGifIncomeFragment fragment = new LiveGifIncomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        // Registers the call under a fixed key in the base class's request map.
        addRequestCallToMap("liveIncomeDetailsForGif",
            LiveApi.getLiveRewardRecordList(UserSession.getUserId(getPageContext()), getArguments().getString
                ("liveRecordID"), getPageIndex(), (call, response) -> {
            callback.onDataLoaded(response.object);
        }, (call, error) -> {
            callback.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveIncomeDetailsInfo> dataList) {
        // Mode 1 of the shared income adapter; the goods list uses 2.
        return new IncomeDetailsAdapter(getPageContext(), dataList, 1);
    }

    /**
     * Rows do nothing when tapped.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        // 16 items per page.
        return 16;
    }

    @Override
    protected void initView() {
        super.initView();
        // Removes the title bar.
        getTopViewManager().getTopLayout().removeAllViews();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.white));
        // Tapping the empty view goes back to loading; the next line starts the first load.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
