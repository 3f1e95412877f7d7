/*
 * Lists all members of one group in a single page of up to 16 entries and lets the viewer open a
 * member's profile or remove a member through a popup. groupId comes from the launching Intent in
 * onCreate; getListData also reads the keyword and markType extras and requests the members. The
 * base list class receives the mapped list through LoadDataCallback and hands it to createAdapter.
 * A confirmed removal calls editGroupHost and, on success, reloads the page through onPageLoad.
 */
package com.gardarel.diaodiaole2.activity.chat;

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
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests;
import app.chat.adapter.GroupMemberManageAdapter;
import app.chat.popup.ManagerSetPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组所有成员
 */
public class ChatGroupCheckAllMemberActivity extends BaseListActivity<GroupInfo> {
    /**
     * Set from the "groupID" extra in onCreate and used by both the member request and
     * removeMember, so it must be read before any load starts.
     */
    private String groupId;

    @Override
    protected int getPageSize() {
        // Together with load-more disabled below, each load fetches a single page and no further
        // pages are requested.
        return 16;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Holds the raw member list from the latest successful response; rows are read back through
     * getPageDataList instead.
     */
    private List<GroupInfo> groupMembers;

    @Override
    protected void getListData(LoadDataCallback callBack) {
        // A missing keyword extra becomes an empty string so the request always carries a non-null
        // value.
        String keyWords = getIntent().getStringExtra("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        // Passed to the request as-is, so it is null when the extra is absent.
        String markType = getIntent().getStringExtra("markType");
        addRequestCallToMap("requestCall", ApiRequests.getGroupMembers(groupId,
                keyWords, markType, (call, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        groupMembers = (List<GroupInfo>) response.object;
                        List<GroupInfo> chooseList = new ArrayList<>();
                        // Every member is copied into chooseList; those with member type "1" are
                        // first given show type 1, and the rest keep the show type they arrived
                        // with.
                        for (GroupInfo data: groupMembers) {
                            if ("1".equals(data.getMemberType())) {
                                data.setShowType(1);
                            }
                            chooseList.add(data);
                        }
                        callBack.onDataLoaded(chooseList);
                    } else if (code == 101) {
                        // Code 101 reports an empty list, while other codes and network failures
                        // pass null, so the base class receives the two outcomes as different
                        // values.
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
        return new GroupMemberManageAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // Only the tag-edit child triggers the popup; other child views clicked through
                // this listener are ignored.
                if (view.getId() == R.id.ll_item_chat_group_member_manage_tag_edit_tip) {

                    // A fresh popup is built on each click, so the isShowing check is made on a
                    // new instance.
                    ManagerSetPopup managerSetPopup = new ManagerSetPopup(getPageContext(), "isFromTurn","");
                    if (!managerSetPopup.isShowing()) {//窗口没有显示的话显示窗口
                        // The popup drops below the tag-edit view, shifted up 60 pixels.
                        managerSetPopup.showAsDropDown(view.findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip), 0, -60);
                    }
                    // Dismisses before removing so the popup closes even while the request is in
                    // flight; the member is taken from the base class's current data list at the
                    // clicked position.
                    managerSetPopup.getManagerLayout().setOnClickListener(v -> {
                        managerSetPopup.dismiss();
                        removeMember(getPageDataList().get(position).getUserID());
                    });
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // Opens the member's profile keyed by the "friendsID" extra.
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        startActivity(intent);
    }

    /**
     * Sends the group id, the current user's id and the target user id; a progress dialog blocks
     * input until either callback dismisses it, and only code 100 triggers a reload of the member
     * list.
     */
    private void removeMember(String fuserId) {
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ApiRequests.editGroupHost(groupId, userId, fuserId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                onPageLoad();
            }
        }, (call, t) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // A network failure is reported through ErrorHandler instead of the response message.
            ErrorHandler.handleError(getPageContext(),call);
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_member_manage);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15.0F), 0);
        groupId = getIntent().getStringExtra("groupID");
        getIntent().getStringExtra("memberType");

        // The page starts in LOADING, and tapping the NODATA state switches back to LOADING so an
        // empty result can be retried.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
