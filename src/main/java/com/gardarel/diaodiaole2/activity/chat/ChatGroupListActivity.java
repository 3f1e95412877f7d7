package com.gardarel.diaodiaole2.activity.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.ListLoadCallback;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.core.ui.base.BaseListActivity;
import app.net.api.ApiRequests;
import app.chat.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表
 */
public class ChatGroupListActivity extends BaseListActivity<GroupInfo> {

    @Override
    protected void getListData(final ListLoadCallback callBack) {
        // "1" and "" are fixed arguments. The page size 16 must match getPageSize.
        addRequestCallToMap("msgGroupList", ApiRequests.msgGroupList(UserSession.getUserId(getPageContext()),
                "1", getPageIndex(), 16, "", (call, response) -> {
                    int code = response.code;
                    // 100 carries a page of groups and 101 means an empty list. Other codes and
                    // network failures pass null.
                    if (code == 100) {
                        callBack.onLoaded((List<GroupInfo>) response.object);
                    } else if (code == 101) {
                        callBack.onLoaded(new ArrayList<>());
                    } else {
                        callBack.onLoaded(null);
                    }
                }
                , (call, t) -> {
                    callBack.onLoaded(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GroupInfo> list) {
        return new GroupListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickAction(int position) {
        // Opens the group chat with the tapped row's id and name.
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
        getLoadTopViewManager().titleTextView().setText(R.string.chat_group_list);
        getLoadTopViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Loading starts immediately; tapping the NODATA view retries the load.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setLoadStateClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
