package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexListItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.framework.ui.base.BaseLoadingActivity;
import app.net.api.ApiRequests;
import app.chat.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class ChatFriendListActivity extends BaseLoadingActivity {
    private HHIndexListView friendListView;
    /**
     * Starts empty and is only ever appended to by loadData.
     */
    private List<IndexListItem> friends = new ArrayList<>();

    private void refreshAdapter() {
        // An adapter is set only when there are friends, so an empty result leaves the list
        // without one.
        if (friends != null && friends.size() > 0) {
            FriendListAdapter adapter = new FriendListAdapter(getContext(), friends);
            friendListView.setAdapter(adapter);
        }
    }

    private View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.activity_chat_friend_list, null);
        friendListView = (HHIndexListView) findView(contentView, R.id.ll_listview);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes friends directly to open a private chat with that
                // friend's ID, name and avatar.
                RongCloudManager.startPrivateChat(getContext(), friends.get(position).getID(), friends.get(position).getIndexName(), friends.get(position).getIndexHead());
            }
        });
        return contentView;
    }

    @Override
    protected void loadData() {
        addRequest("msgUserRelationList", ApiRequests.getUserRelationList(UserSession.getUserId(getContext()), "0", "",
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        //请求成功
                        List<IndexListItem> indexList = (List<IndexListItem>) response.object;
                        // Each successful load appends to the friends already held rather than
                        // replacing them.
                        friends.addAll(indexList);
                        refreshAdapter();
                        getLoadStatusView().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        //无数据
                        getLoadStatusView().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        //失败
                        getLoadStatusView().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                },
                (call, error) -> {
                    //失败
                    getLoadStatusView().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleTextView().setText(R.string.chat_add_friend_and_group_friend);
        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.chat_add_friend_search_black, 0);
        getTitleBar().getMoreTextView().setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), ChatFriendSearchActivity.class);
            startActivity(searchIntent);
        });
        getContentLayout().addView(createContentView());
        // Tapping the no-data view only switches the state back to loading.
        getLoadStatusView().setStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLoadStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        getLoadStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
