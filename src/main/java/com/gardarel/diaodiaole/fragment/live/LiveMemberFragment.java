/*
 * Shows everyone in a live room as one unpaged list. requestData fetches members for the room ID
 * passed through newInstance, the base list fragment feeds them to MemberListAdapter, and tapping
 * a row opens that user's profile marked as opened from the anchor side. Response code 100 yields
 * the member list and 101 yields an empty list. Any other code, or a network failure, yields null.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.model.LoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMemberGatherInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.live.adapter.MemberListAdapter;
import app.net.api.LiveApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Member list of a live room.
 */
public class LiveMemberFragment extends BaseListFragment<LiveMemberInfo> {

    /**
     * requestData reads the room ID back from the arguments, so the fragment should be created
     * here or given the same key.
     */
    public static LiveMemberFragment newInstance(String liveID) {
        Bundle bundle = new Bundle();
        bundle.putString("liveRecordID", liveID);
        LiveMemberFragment fragment = new LiveMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageSize() {
        // A page size of Integer.MAX_VALUE, together with load-more being disabled, means the
        // whole list arrives in a single request.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void requestData(LoadDataCallback callBack) {
        // The call is stored under a name in the base class's request map.
        addRequestCallToMap("rewardRecordList", LiveApi.getLiveMemberList(UserSession.getUserId(getPageContext()), getArguments().getString("liveRecordID"),
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        LiveMemberGatherInfo gatherInfo = (LiveMemberGatherInfo) response.object;
                        callBack.onDataLoaded(gatherInfo.getLiveMemberList());
                    } else if (101 == code) {
                        callBack.onDataLoaded(new ArrayList<LiveMemberInfo>());
                    } else {
                        callBack.onDataLoaded(null);
                    }
                }, (call, e) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveMemberInfo> list) {
        return new MemberListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        // Position indexes the base class's data list directly.
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        intent.putExtra("isFromAnchor", true);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Drops the inherited title bar, then shows the loading state on a white background until
        // the first callback arrives.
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
}
