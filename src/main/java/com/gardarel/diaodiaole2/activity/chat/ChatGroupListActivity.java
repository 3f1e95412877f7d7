/*
 * Shows the current user's group chats as a paged list and opens a group chat when one is tapped.
 * The base list class calls getListData with its current page index, and the response is passed
 * back through LoadDataCallback. Code 100 supplies the page, code 101 an empty list, and any other
 * code or network failure passes null. onCreate starts in LOADING, and tapping the NODATA state
 * triggers another load.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests;
import app.chat.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表
 */
public class ChatGroupListActivity extends BaseListActivity<GroupInfo> {

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        // The page size 16 in the request matches getPageSize, so the base class's page index and
        // the server's paging stay aligned.
        addRequestCallToMap("msgGroupList", ApiRequests.getGroupList(UserSession.getUserId(getPageContext()),
                "1", getPageIndex(), 16, "", (call, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        callBack.onDataLoaded((List<GroupInfo>) response.object);
                    } else if (code == 101) {
                        callBack.onDataLoaded(new ArrayList<>());
                    } else {
                        callBack.onDataLoaded(null);
                    }
                }
                , (call, t) -> {
                    callBack.onDataLoaded(null);
                }));
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> list) {
        return new GroupListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        // The chat opens with the group id and name taken from the base class's data list at the
        // tapped position.
        RongCloudManager.startGroupChat2(getPageContext(), getPageDataList().get(position).getGroupID(),
                getPageDataList().get(position).getGroupName());
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_list);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Tapping the NODATA view switches back to LOADING, which lets an empty list be reloaded.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
