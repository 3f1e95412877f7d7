/*
 * Lists a live room's reward records as a ranking. The fetch for the room ID from newInstance
 * passes "1" as an extra argument, RankListAdapter renders the rows, and tapping a row opens that
 * user's profile. When the response code is 100, a ranking header is inflated into the top layout
 * before the data is delivered. For every code the response object is handed on unchanged, and a
 * network failure delivers null.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.model.LoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.live.adapter.RankListAdapter;
import app.net.api.LiveApi;

import java.util.List;

public class LiveRankFragment extends BaseListFragment<LiveMemberInfo> {

    /**
     * requestData reads liveRecordID back from these arguments.
     */
    public static LiveRankFragment newInstance(String liveID) {
        Bundle bundle = new Bundle();
        bundle.putString("liveRecordID", liveID);
        LiveRankFragment fragment = new LiveRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageSize() {
        // A page size of Integer.MAX_VALUE, with load-more disabled, loads the whole ranking in
        // one request.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void requestData(LoadDataCallback callBack) {
        addRequestCallToMap("rewardRecordList", LiveApi.getRewardRecordList(UserSession.getUserId(getPageContext()), getArguments().getString("liveRecordID"),
                "1", (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        // The header is added only when the code is 100, so any other code shows
                        // the list with no header.
                        addRankHeader();
                    }
                    callBack.onDataLoaded(response.object);
                }, (call, e) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveMemberInfo> list) {
        return new RankListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        intent.putExtra("isFromAnchor", true);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // The top layout is emptied here, so it holds only what addRankHeader adds later.
        getTopViewManager().getTopLayout().removeAllViews();
        LoadViewConfig statusConfig = new LoadViewConfig();
        statusConfig.backgroundColor = "#ffffff";
        getLoadViewManager().setLoadViewConfig(statusConfig);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Inflates live_include_rang_top and appends it to the top layout that initView emptied.
     */
    private void addRankHeader() {
        View view = View.inflate(getPageContext(), R.layout.live_include_rang_top, null);
        getTopViewManager().getTopLayout().addView(view);
    }
}
