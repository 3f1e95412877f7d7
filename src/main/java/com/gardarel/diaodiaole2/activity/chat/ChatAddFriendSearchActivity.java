/*
 * Searches users by a typed keyword and shows the results in a list that lives inside a custom
 * header, which replaces the top bar. Pressing the keyboard's search action stores the trimmed
 * keyword and sets the LOADING state. onPageLoad sends a request only once a keyword is set,
 * asking for the first page of up to PAGE_SIZE users and refilling userList. A row tap opens the
 * user's page. The adapter's item event calls follow, which on success updates that row's relation
 * type in place.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.chat.adapter.AddFriendSearchAdapter;
import app.net.api.ApiRequests;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户添加好友: searches users by keyword; a row opens the user's page, "follow" follows the user.
 */
public class ChatAddFriendSearchActivity extends BaseActivity2 {
    /**
     * Only page 1 is ever requested, so at most this many results appear.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Empty until the first search, so onPageLoad does nothing before one.
     */
    private String keyword = "";
    private final List<UserInfo> userList = new ArrayList<>();
    private ListView listView;
    private AddFriendSearchAdapter adapter;

    private View createSearchHeader() {
        View headerView = View.inflate(getPageContext(), R.layout.include_add_friend_search_top, null);
        final EditText searchEdit = getViewByID(headerView, R.id.et_friend_search);
        TextView cancelText = getViewByID(headerView, R.id.tv_friend_cancel);
        // The list lives inside the header layout, so listView is set here, and onCreate must call
        // this method before setAdapter.
        listView = getViewByID(headerView, R.id.lv_list);
        listView.setVisibility(View.VISIBLE);
        cancelText.setOnClickListener(v -> finish());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent.putExtra("friendsID", userList.get(position).getUserID());
            startActivity(intent);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so a keyword of only spaces counts as empty and shows a hint instead of
                // starting a search.
                keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_add_friend_search_input);
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
        return headerView;
    }

    private void follow(int position) {
        UserInfo userInfo = userList.get(position);
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The progress dialog is dismissed only in the response callback; the failure path is
        // handed to ErrorHandler.
        addRequestCallToMap("editUserIsUse", ApiRequests2.editUserIsUse(UserSession.getUserId(getPageContext()),
                userInfo.getUserID(), "1", (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 changes the row; other codes only show the server message.
                    if (100 == response.code) {
                        userInfo.setRelationType(JsonUtils.optJsonString(response.result, "relationType"));
                        adapter.notifyDataSetChanged();
                    }
                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole top bar is replaced by the search header, which also holds the result list.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().addView(createSearchHeader());
        adapter = new AddFriendSearchAdapter(getPageContext(), userList, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                follow(position);
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPageLoad() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        addRequestCallToMap("searchUsers", ApiRequests.searchUsers(UserSession.getUserId(getPageContext()), "1",
                PAGE_SIZE + "", keyword, (call, response) -> {
                    // Cleared before every response outcome, so an empty or failed search does not
                    // show earlier results; a network failure keeps them.
                    userList.clear();
                    if (100 == response.code) {
                        userList.addAll((List<UserInfo>) response.object);
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                    adapter.notifyDataSetChanged();
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
