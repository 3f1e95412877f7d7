/*
 * Lets the user pick members of a group and returns their ids to the calling screen. The list base
 * class loads rows through getListData and builds them through createAdapter. Tapping a row's
 * selectable part toggles both its isChoose flag and its id in selectedIds. The cap is 20 when
 * isCall is true and 7 otherwise. The top-right button returns RESULT_OK with the ids under
 * "invited" and an empty "observers" list, while onItemClick on a row opens that member's profile
 * instead.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.chat.adapter.GroupMemberAdapter;
import app.net.api.ApiRequests;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话选择成员
 *
 */
public class ChatCallSelectMemberListActivity extends BaseListActivity<GroupInfo> {
    private String groupId;
    private String keyWords;
    /**
     * Comes from the "isCall" extra, defaulting to false, and picks which selection cap and limit
     * message apply.
     */
    private boolean isCall;
    /**
     * 已邀请的成员
     */
    private ArrayList<String> invitedMembers;
    /**
     * 已选中的成员ID
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    private GroupMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTopViewManager().getTitleTextView().setText(R.string.chat_group_member_manage);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15), 0);
        getTopViewManager().getMoreTextView().setText(R.string.sure);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            // Confirming with nothing chosen shows a hint and keeps the page open.
            if (selectedIds.size() == 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_select_member_hint);
                return;
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("invited", selectedIds);
            // "observers" is always returned as an empty list.
            intent.putStringArrayListExtra("observers", new ArrayList<>());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        keyWords = getIntent().getStringExtra("keyWords");
        // A missing keyword is sent as an empty search string.
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        groupId = getIntent().getStringExtra("groupID");
        isCall = getIntent().getBooleanExtra("isCall", false);

        invitedMembers = getIntent().getStringArrayListExtra("invitedMembers");
        if (invitedMembers == null) {
            invitedMembers = new ArrayList<>();
        }

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        //无数据时点击重新加载
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // A failed request reports null to the callback, so the base class receives the same kind
        // of call as for a successful response.
        addRequestCallToMap("requestCall", ApiRequests.getGroupMembers(groupId, keyWords, "0", (call, response) -> callback.onDataLoaded(response.object), (call, throwable) -> {
            callback.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> list) {
        adapter = new GroupMemberAdapter(getPageContext(), list, invitedMembers, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                GroupInfo info = getPageDataList().get(position);
                // A row already marked "1" is unmarked and its id removed; any other value counts
                // as unselected.
                if ("1".equals(info.getIsChoose())) {
                    info.setIsChoose("0");
                    selectedIds.remove(info.getUserID());
                } else {
                    if (isCall) {
                        // With 19 chosen, 19+1 > 20 is false and the 20th is accepted. With 20
                        // chosen, 21 > 20 shows the limit toast and the row stays unselected.
                        if (selectedIds.size()+1 > 20) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.im_plugin_calls_member_limit);
                            return;
                        }
                    } else {
                        // Without isCall, the 7th selection is accepted and the 8th (8 > 7) is
                        // rejected.
                        if (selectedIds.size()+1 > 7) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.im_plugin_video_member_limit);
                            return;
                        }
                    }

                    info.setIsChoose("1");
                    selectedIds.add(info.getUserID());
                }

                // The confirm label shows the current count, so 3 selected ids give the sure text
                // followed by "(3)".
                if (selectedIds.size() == 0) {
                    getTopViewManager().getMoreTextView().setText(getString(R.string.sure));
                } else {
                    getTopViewManager().getMoreTextView().setText(getString(R.string.sure) + "(" + selectedIds.size() + ")");
                }

                // The isChoose change is made on the list item itself, so the adapter must redraw
                // for the row to show it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {

            }
        });
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        // The member's userID is sent as "friendsID" to open their profile.
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        startActivity(intent);
    }
}
