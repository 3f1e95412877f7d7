/*
 * Searches the current user's friend relations by keyword, lists the matches and opens a private
 * chat when one is tapped. onCreate replaces the top bar's contents with a search header, and that
 * header also holds the result ListView. Pressing the keyboard's search action stores the trimmed
 * keyword and switches the load view to LOADING. onPageLoad sends that keyword in the
 * relation-list request and refills friendList on success. friendList is the state they share: the
 * request fills it, showFriendList binds it and the item click reads from it by position.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests;
import app.chat.adapter.FriendSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友搜索界面
 */
public class ChatFriendSearchActivity extends BaseActivity2 {
    /**
     * Starts empty and is set only from the search box; onPageLoad reads this field rather than
     * the EditText, so it must be assigned before a load starts.
     */
    private String keyword = "";//搜索关键字
    /**
     * Filled by onPageLoad and indexed by the item click listener, so a row position must match
     * its index here.
     */
    List<FriendInfo> friendList = new ArrayList<>();
    private ListView listView;


    /**
     * A new adapter is built only when there are results; with an empty or null list nothing is
     * bound and the ListView keeps whatever it showed before.
     */
    private void showFriendList() {
        if(friendList != null && friendList.size() > 0){
            FriendSearchAdapter friendSearchAdapter = new FriendSearchAdapter(getPageContext(),friendList);
            listView.setAdapter(friendSearchAdapter);
        }
    }

    /**
     * 初始化搜索框顶部
     */
    private View createSearchHeader() {
        View headerView = View.inflate(getPageContext(), R.layout.include_add_friend_search_top, null);
        final EditText searchEdit = (EditText) getViewByID(headerView, R.id.et_friend_search);
        TextView cancelText = (TextView) getViewByID(headerView, R.id.tv_friend_cancel);
        // The ListView is looked up inside the inflated header rather than the page container, so
        // results appear within the replaced top layout.
        listView = (ListView) getViewByID(headerView, R.id.lv_list);
        listView.setVisibility(View.VISIBLE);

        cancelText.setOnClickListener(v -> finish());

        // Position i is used directly as an index into friendList, which is the list the current
        // adapter was created from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                //进入对话界面

                RongCloudManager.startPrivateChat(getPageContext(), friendList.get(i).getID(),
                        friendList.get(i).getIndexName(),friendList.get(i).getIndexHead()
                );

            }
        });
        // Only IME_ACTION_SEARCH is handled; any other editor action falls through to the false
        // return without touching keyword.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Tapping the NODATA view re-enters LOADING, so the user can retry the
                        // same keyword without pressing search again.
                        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    } else {
                        // A blank or whitespace-only entry is trimmed to empty and gets a prompt
                        // toast instead of a load.
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_add_friend_search_input);
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar children are removed first so the search header is the only content
        // in that layout.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().addView(createSearchHeader());
    }

    @Override
    protected void onPageLoad() {
        // The call is registered under a fixed tag, and the keyword is read when the request is
        // built, so a later search sends the newer keyword.
        addRequestCallToMap("msgUserRelationList", ApiRequests.getUserRelationList(UserSession.getUserId(getPageContext()), "0",
                keyword, (call, response) -> {
                    int code = response.code;
                    // 100 carries results, which replace the contents of friendList. 101 is shown as
                    // NODATA, any other code or a network failure as FAILED.
                    if (100 == code) {
                        List<FriendInfo> chooseList = (List<FriendInfo>) response.object;
                        // Clearing before addAll makes each successful response replace earlier
                        // results rather than append to them.
                        friendList.clear();
                        friendList.addAll(chooseList);
                        showFriendList();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }
                , (call, t) -> {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }
}
