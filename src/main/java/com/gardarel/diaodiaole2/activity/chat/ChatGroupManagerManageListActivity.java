/*
 * Shows a group's member list, fetched with list type "2", and lets the user pick rows and send
 * the picked user IDs to the group-host edit request with type "2". Each successful fetch runs
 * setupEditToggle, which ends edit mode, clears the selection and the all-choose icon, and rebinds
 * the title bar's right-hand text as an edit/done toggle. In edit mode, row taps and the
 * all-choose button set each row's isChoose flag and mirror it into selectedUserIds; outside edit
 * mode a tap opens the user's profile. Rows whose member type is "1" are never selectable.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.net.api.ApiRequests;
import app.chat.adapter.GroupMemberManageAdapter2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 群管理员管理列表
 */
public class ChatGroupManagerManageListActivity extends BaseListActivity<GroupInfo> implements View.OnClickListener {

    /**
     * Search text from the "keyWords" extra, sent with every member request; onCreate turns a
     * missing or empty extra into "".
     */
    private String keyWords;
    private String groupId;

    /**
     * 所有的选中项
     */
    private final LinkedHashSet<String> selectedUserIds = new LinkedHashSet<>();
    private GroupMemberManageAdapter2 adapter;
    /**
     * True while the bottom bar is shown and row taps toggle selection instead of opening a
     * profile.
     */
    private boolean editMode;

    /**
     * 管理界面底部View
     */
    private View bottomView;
    private TextView allChooseView;
    private TextView removeView;
    /**
     * State of the all-choose button: onClick flips it and calls selectAll with the new value,
     * while setupEditToggle and leaving edit mode reset it to false.
     */
    private boolean allChosen;

    /**
     * 设置全选状态
     */
    private void selectAll(boolean selectAll) {
        // Clearing first means the set afterwards holds exactly the rows chosen here. For example,
        // with four rows of which one has type "1", select-all leaves three IDs and deselect
        // leaves none.
        selectedUserIds.clear();

        if (selectAll) {
            for (GroupInfo data : getPageDataList()) {
                // Rows with member type "1" are skipped in both branches, so their isChoose is
                // never changed and their IDs never enter the set.
                if (!"1".equals(data.getMemberType())) {
                    data.setIsChoose("1");
                    selectedUserIds.add(data.getUserID());
                }
            }
        } else {
            for (GroupInfo data : getPageDataList()) {
                if (!"1".equals(data.getMemberType())) {
                    data.setIsChoose("0");
                }
            }
        }

        // The rows were changed in place, so a redraw is enough to show the new flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化底部View
     */
    private void initBottomView() {
        // Inflated with no parent and appended to the container view supplied by the base
        // activity.
        bottomView = View.inflate(getPageContext(), R.layout.include_group_member_manage_list_bottom, null);
        getContainerView().addView(bottomView);

        allChooseView = bottomView.findViewById(R.id.tv_group_member_manage_list_bottom_all_choose);
        removeView = bottomView.findViewById(R.id.tv_group_member_manage_list_bottom_remove);

        // Hidden until edit mode is entered. The remove label is set here because the member
        // screen uses the same layout with its own label.
        bottomView.setVisibility(View.GONE);
        removeView.setText(R.string.chat_group_member_manage_remove_manager);
    }

    /**
     * 绑定底部View事件
     */
    private void bindBottomListeners() {
        // Both buttons share this activity's onClick, which tells them apart by view ID.
        allChooseView.setOnClickListener(this);
        removeView.setOnClickListener(this);
    }




    private void removeSelectedManagers() {
        // Nothing is sent unless the dialog returns the positive action; the dialog is dismissed
        // for any action.
        Dialogs.showConfirmDialog(getPageContext(),
                getString(R.string.quit_delete), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {


                        String userId = UserSession.getUserId(getPageContext());
                        String strNames="";
                        // A LinkedHashSet iterates in insertion order, so IDs go out in the order
                        // the rows were picked: picking u3, then u1, then u7 gives "u3,u1,u7". The
                        // first ID is added without a comma because strNames is still empty at
                        // that point.
                        Iterator iterator=selectedUserIds.iterator();
                        // 选中的用户ID以逗号分隔
                        while(iterator.hasNext()){
                            String next = (String) iterator.next();
                            if (!TextUtils.isEmpty(strNames)) {
                                strNames += ",";
                            }
                            strNames += next;
                        }

                        // Shown as non-cancelable while the request runs; the response callback
                        // dismisses it.
                        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                        // The caller's own user ID goes as the second argument and "2" as the
                        // type. The member screen's changeMemberType uses this same request with a
                        // single target ID.
                        ApiRequests.editGroupMemberHost(
                               groupId,userId,"2", strNames, (call, model) -> {


                                    MessageUtils.getInstance().dismissProgressDialog();
                                    MessageUtils.getInstance().showToast(getPageContext(), model.msg);
                                    // Only code 100 triggers onPageLoad. Any other code shows the
                                    // server's message and leaves the list and the selection as
                                    // they are.
                                    if (model.code == 100) {


                                        onPageLoad();

                                    }


                                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
                    }
                });
    }


    /**
     * 设置编辑状态
     */
    private void setupEditToggle() {
        // Runs on every successful fetch, so a reload always ends edit mode and drops any
        // selection, even if the user was in the middle of an edit.
        bottomView.setVisibility(View.GONE);
        editMode = false;
        selectedUserIds.clear();
        allChosen = false;
        allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
        // adapter is assigned only in createAdapter, so it is still null if this runs before that
        // method.
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_edit);
        // setOnClickListener replaces the earlier listener, so rebinding on every load leaves only
        // one toggle handler.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if (editMode) {
                getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_edit);
                bottomView.setVisibility(View.GONE);

                editMode = false;
                // Leaving edit mode goes through selectAll(false), which empties selectedUserIds
                // and clears isChoose on selectable rows. As a result, no earlier pick carries
                // into the next edit session.
                selectAll(false);
                allChosen = false;
                allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
                adapter.setEditMode(false);
            } else {
                getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_done);
                bottomView.setVisibility(View.VISIBLE);

                editMode = true;
                // Entering edit mode only shows the bar and switches the adapter; the selection
                // set keeps whatever it holds.
                adapter.setEditMode(true);
            }
        });
    }


    @Override
    protected void getListData(LoadDataCallback callback) {

        // The request is registered under the key "requestCall". List type "2" is fixed here,
        // where the member screen passes its markType extra instead.
        addRequestCallToMap("requestCall", ApiRequests.getGroupMembers(groupId, keyWords,"2",
                (call, response) -> {

                    switch (response.code) {
                        // 数据获取成功


                        case 100:

                            // The reset runs before the new rows are handed over, so the selection
                            // never refers to IDs from the previous result.
                            setupEditToggle();

                            List<GroupInfo> list1 = (List<GroupInfo>) response.object;


                            List<GroupInfo> managerList = new ArrayList<>();
                            for (GroupInfo data : list1) {


                                // Every row is kept. Rows of member type "1" only get showType 1
                                // for the adapter.
                                if ("1".equals(data.getMemberType())) {
                                    data.setShowType(1);
                                }

                                managerList.add(data);
                            }

                            callback.onDataLoaded(managerList);

                            break;

                        // Code 101 hands over an empty list, while other codes and request failure
                        // hand over null, so the callback receives two distinct results.
                        case 101:
                            callback.onDataLoaded(new ArrayList<>());
                            break;

                        default:
                            callback.onDataLoaded(null);
                            break;
                    }
                }, (call, t) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> list) {

        // The fixed "2", "2" and "" take the places where the member screen passes markType,
        // memberType and "1". Both item callbacks are empty, so clicks reported through them do
        // nothing on this screen.
        adapter
                = new GroupMemberManageAdapter2(
                getPageContext(), "2", "2",
                "", list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {


            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {

            }
        });


        return adapter;
    }

    @Override
    protected int getPageSize() {
        // One reply holds all members; no next page is asked.
        return 16;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With load-more off, no page after the first is ever requested.
        return false;
    }

    @Override
    protected void onItemClick(int position) {
        GroupInfo groupInfo = getPageDataList().get(position);
        if (editMode) {
            // Toggles between "1" and "0"; any other value, including null, counts as unchosen and
            // becomes "1".
            groupInfo.setIsChoose("1".equals(groupInfo.getIsChoose()) ? "0" : "1");

            if ("1".equals(groupInfo.getIsChoose())) {
                selectedUserIds.add(groupInfo.getUserID());
            } else {
                selectedUserIds.remove(groupInfo.getUserID());
            }

            // Rescans all rows after each tap so the all-choose icon matches them. The icon shows
            // chosen only when no row of a type other than "1" is left unchosen. If there is no
            // such row, the flag stays true and the icon shows chosen.
            boolean allRowsChosen = true;
            for (GroupInfo data : getPageDataList()) {
                if (!"1".equals(data.getMemberType()) && !"1".equals(data.getIsChoose())) {
                    allRowsChosen = false;
                }
            }
            if (allRowsChosen) {
                allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choosed, 0, 0, 0);
            } else {
                allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
            }

            adapter.notifyDataSetChanged();
        } else {

            // Outside edit mode, the row's user ID is passed as "friendsID" to the profile screen.
            Intent intent5 = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent5.putExtra("friendsID", getPageDataList().get(position).getUserID());
            startActivity(intent5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_member_manage_list_bottom_all_choose:
                // The allChosen flag, not a scan of the rows, decides which way this button
                // toggles.
                if (allChosen) {
                    allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
                    allChosen = false;

                    selectAll(false);
                } else {
                    allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choosed, 0, 0, 0);
                    allChosen = true;

                    selectAll(true);
                }
                break;
            case R.id.tv_group_member_manage_list_bottom_remove:
                // Removal needs at least one selected ID; with none, only a toast is shown.
                if (selectedUserIds != null && selectedUserIds.size() > 0) {
                    removeSelectedManagers();
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.chat_group_member_manage_remove_pls));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The right-hand text is styled here, but its content and click handler are set later by
        // setupEditToggle.
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_member_manage_person);
        // 设置titleText加粗
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15), 0);

        keyWords = getIntent().getStringExtra("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        groupId=getIntent().getStringExtra("groupID");

        initBottomView();
        bindBottomListeners();

        // The screen starts in the loading state, and tapping the no-data view switches it back to
        // loading.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
