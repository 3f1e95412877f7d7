/*
 * Fills a paged list of nearby users through BaseListActivity. getListData requests one page,
 * sized by getPageSize, with the user id and two coordinates read from the session, and reports
 * the rows through the callback. createAdapter gives the base class its adapter, and a row tap
 * opens that user's page. onCreate sets the title and puts the page into the loading state.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseListActivity;
import app.chat.adapter.NearbyFriendAdapter;
import app.net.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人: users near the last saved location, page by page; a row opens the user's page.
 */
public class ChatAddFriendNearbyActivity extends BaseListActivity<UserInfo> {

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        // The last location the app saved (lat / lng keys of the session).
        String lat = UserSession.getLiveRoomId(getPageContext());
        String lng = UserSession.getLiveRoomKey(getPageContext());
        // Page index and page size are sent as strings, and the coordinates go longitude first,
        // then latitude.
        addRequestCallToMap("nearbyUserList", ApiRequests.getNearbyUsers(getPageIndex() + "", getPageSize() + "",
                UserSession.getUserId(getPageContext()), lng, lat, (call, response) -> {
                    if (100 == response.code) {
                        // The callback receives one of three outcomes: the page's users on code
                        // 100, an empty list on 101, and null on any other code or on a network
                        // failure.
                        callBack.onDataLoaded((List<UserInfo>) response.object);
                    } else if (101 == response.code) {
                        callBack.onDataLoaded(new ArrayList<>());
                    } else {
                        callBack.onDataLoaded(null);
                    }
                }, (call, t) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> list) {
        return new NearbyFriendAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        // position indexes the page data the base class has collected.
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // 20 rows per request; this is also the size sent to the server.
        return 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_add_friend_nearby);
        // Tapping the no-data view sets the state back to LOADING.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
