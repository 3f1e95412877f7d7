/*
 * Lists the user's friends in an indexed list and opens a private chat when one is tapped, with a
 * top-bar button that leads to the friend search screen. onCreate adds the list view and sets the
 * loading state, then onPageLoad fetches the relation list. On success the items are appended to
 * friends and a new adapter is set. The click handler reads from the same friends list, so a
 * tapped position maps to the item handed to the adapter.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests;
import app.chat.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class ChatFriendListActivity extends BaseActivity2 {
    private HHIndexListView friendListView;
    /**
     * Starts as an empty list, so the click handler and refreshAdapter never see null. Each
     * successful load appends to it.
     */
    private List<IndexItem> friends = new ArrayList<>();

    /**
     * Sets a new adapter only when there is at least one friend; with an empty list the view keeps
     * its current adapter.
     */
    private void refreshAdapter() {
        if (friends != null && friends.size() > 0) {
            FriendListAdapter adapter = new FriendListAdapter(getPageContext(), friends);
            friendListView.setAdapter(adapter);
        }
    }

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_friend_list, null);
        friendListView = (HHIndexListView) getViewByID(contentView, R.id.ll_listview);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the private chat with the tapped item's id, index name and index head.
                RongCloudManager.startPrivateChat(getPageContext(), friends.get(position).getID(), friends.get(position).getIndexName(), friends.get(position).getIndexHead());
            }
        });
        return contentView;
    }

    @Override
    protected void onPageLoad() {
        // Code 100 appends the returned items, rebuilds the adapter and shows the content. Code
        // 101 shows the no-data state, and any other code or a network error shows the failure
        // state.
        addRequestCallToMap("msgUserRelationList", ApiRequests.getUserRelationList(UserSession.getUserId(getPageContext()), "0", "",
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        //请求成功
                        List<IndexItem> indexList = (List<IndexItem>) response.object;
                        friends.addAll(indexList);
                        refreshAdapter();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        //无数据
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        //失败
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                },
                (call, error) -> {
                    //失败
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_add_friend_and_group_friend);
        getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.chat_add_friend_search_black, 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent searchIntent = new Intent(getPageContext(), ChatFriendSearchActivity.class);
            startActivity(searchIntent);
        });
        // The content view is added before the loading state is set, so the list already exists
        // when the load result arrives.
        getContainerView().addView(createContentView());
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        // Starts the screen in the loading state; tapping the no-data view returns it to loading.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
