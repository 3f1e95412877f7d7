/*
 * Lists a group's members, fetched with the markType extra, and lets the user remove several
 * members at once or change one member's type through a popup. Each successful fetch runs
 * setupEditToggle, which ends edit mode, clears selectedUserIds and the all-choose icon, and shows
 * the edit/done toggle unless the memberType extra is "3". Edit mode, row taps and the all-choose
 * button work on each row's isChoose flag and the ID set, skipping rows of member type "1".
 * Removals and type changes both go through a server call and reload on code 100; removals also
 * post a BooleanHolder(true) on the default EventBus.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import app.model.holder.BooleanHolder;
import app.chat.popup.ManagerSetPopup;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员管理列表
 */
public class ChatGroupMemberManageListActivity extends BaseListActivity<GroupInfo> implements View.OnClickListener {

    /**
     * groupId, memberType, markType and keyWords are read from intent extras in onCreate and are
     * not reassigned afterwards.
     */
    private String groupId;
    /**
     * The viewer's own type from the "memberType" extra. It hides the edit toggle when it is "3"
     * and is passed to the adapter.
     */
    private String memberType;
    /**
     * List type from the "markType" extra, used both by getGroupMembers and by the adapter.
     */
    private String markType;
    private String keyWords;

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
     * Read only by the all-choose button; it is reset to false on each load and whenever edit mode
     * is left.
     */
    private boolean allChosen;
    /**
     * 所有的选中项
     */
    private final LinkedHashSet<String> selectedUserIds = new LinkedHashSet<>();
    /**
     * Raw list from the last successful fetch. showMembers holds the same objects, so flags set on
     * one are seen through the other.
     */
    private List<GroupInfo> members;

    private void removeSelectedMembers() {
        Dialogs.showConfirmDialog(
                getPageContext(), getString(R.string.quit_delete),

                (dialog, action) -> {
                    // The dialog is dismissed for any action, but the request is sent only on the
                    // positive action.
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {

                        // 组装用户
                        Iterator<String> it = selectedUserIds.iterator();

                        String userId = UserSession.getUserId(getPageContext());
                        String strNames = "";
                        // The first ID is stored as it is and later ones get a comma before them;
                        // the LinkedHashSet keeps selection order, so picking u5 then u2 yields
                        // "u5,u2".
                        while (it.hasNext()) {
                            String next = it.next();
                            if (!TextUtils.isEmpty(strNames)) {
                                strNames += "," + next;
                            } else {
                                strNames = next;
                            }
                        }
                        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

                        // Sends the caller's own user ID, the joined target IDs and the fixed "1".
                        ApiRequests.removeGroupMember(
                                groupId, userId, strNames, "1",
                                (call, model) -> {
                                    MessageUtils.getInstance().dismissProgressDialog();
                                    MessageUtils.getInstance().showToast(getPageContext(), model.msg);
                                    // Only code 100 reloads and posts the event, so subscribers
                                    // hear only of removals the server accepted. The reload is
                                    // started before the post.
                                    if (model.code == 100) {
                                        onPageLoad();
                                        EventBus.getDefault().post(new BooleanHolder(true));
                                    }
                                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
                    }
                });
    }

    /**
     * 设置编辑状态
     */
    private void setupEditToggle() {

        // Runs on every successful fetch, so any reload ends edit mode and drops the current
        // selection.
        bottomView.setVisibility(View.GONE);
        editMode = false;
        selectedUserIds.clear();
        allChosen = false;
        allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
        // adapter is set only in createAdapter, so it is null if this runs before that method.
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        // Visibility is set again on every load: hidden for a viewer of type "3", visible
        // otherwise.
        if ("3".equals(memberType)) {
            getTopViewManager().getMoreTextView().setVisibility(View.GONE);
        }
        else {
            getTopViewManager().getMoreTextView().setVisibility(View.VISIBLE);
        }
        getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_edit);
        // Replaces any earlier listener, so repeated loads leave a single toggle handler.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if (editMode) {
                getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_edit);
                bottomView.setVisibility(View.GONE);

                editMode = false;
                // Leaving edit mode clears both the ID set and the selectable rows' isChoose flags
                // through selectAll(false).
                selectAll(false);
                allChosen = false;
                allChooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_choosed, 0, 0, 0);
                adapter.setEditMode(false);
            } else {
                getTopViewManager().getMoreTextView().setText(R.string.chat_group_member_manage_statues_done);
                bottomView.setVisibility(View.VISIBLE);

                editMode = true;
                adapter.setEditMode(true);
            }
        });
    }

    /**
     * Changes one member's type on the server. userId is the target, the viewer's own ID goes as
     * the second argument, and type is "1" or "2" as chosen by the popup handlers in
     * createAdapter.
     */
    private void changeMemberType(String userId, String type) {
        String myUserId = UserSession.getUserId(getPageContext());

        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ApiRequests.editGroupMemberHost(
                groupId, myUserId, type, userId, (call, model) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), model.msg);
                    if (model.code == 100) {
                        // The page index is reset to 1 before reloading, so the refreshed list
                        // starts again from the first page.
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 设置全选状态
     */
    private void selectAll(boolean selectAll) {
        // Starts from an empty set so that afterwards it holds exactly the rows chosen by this
        // call.
        selectedUserIds.clear();

        if (selectAll) {
            for (GroupInfo data : getPageDataList()) {
                // Rows of member type "1" are skipped in both branches, so they are never marked
                // and their IDs never enter the set.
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

        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化底部View
     */
    private void initBottomView() {
        // Inflated with no parent and appended to the base activity's container view; it stays
        // hidden until edit mode.
        bottomView = View.inflate(getPageContext(), R.layout.include_group_member_manage_list_bottom, null);
        getContainerView().addView(bottomView);

        allChooseView = bottomView.findViewById(R.id.tv_group_member_manage_list_bottom_all_choose);
        removeView = bottomView.findViewById(R.id.tv_group_member_manage_list_bottom_remove);

        bottomView.setVisibility(View.GONE);
        // Same bottom layout as the manager screen, labelled here with the member-removal string.
        removeView.setText(R.string.chat_group_member_manage_remove);
    }

    /**
     * 绑定底部View事件
     */
    private void bindBottomListeners() {
        allChooseView.setOnClickListener(this);
        removeView.setOnClickListener(this);
    }

    @Override
    protected void getListData(LoadDataCallback callback) {

        // markType selects which list the server returns, and keyWords filters it.
        addRequestCallToMap("requestCall", ApiRequests.getGroupMembers(groupId, keyWords, markType,
                (call, response) -> {

                    switch (response.code) {
                        // 数据获取成功


                        case 100:


                            // The reset happens before the new rows reach the callback, so no ID
                            // from the previous result stays selected.
                            setupEditToggle();

                            members = (List<GroupInfo>) response.object;


                            List<GroupInfo> showMembers = new ArrayList<>();
                            for (GroupInfo member : members) {


                                // Every member is kept; only rows of type "1" get showType 1 for
                                // the adapter.
                                if ("1".equals(member.getMemberType())) {
                                    member.setShowType(1);
                                }

                                showMembers.add(member);
                            }
                            Log.e("lll",  "getListData: " + showMembers);
                            callback.onDataLoaded(showMembers);

                            break;

                        // Code 101 yields an empty list, while other codes and request failure
                        // yield null.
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

        // Hands markType, memberType and "1" to the adapter. Clicks on a row's tag-edit view come
        // back through onItemClick2.
        adapter
                = new GroupMemberManageAdapter2(
                getPageContext(), markType, memberType,
                "1", list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {

                // Only the tag-edit view is handled; clicks on any other view reported here do
                // nothing.
                if (view.getId() == R.id.ll_item_chat_group_member_manage_tag_edit_tip) {
                    GroupInfo m = getPageDataList().get(position);
                    // The row's member type picks both the popup and the new type: "3" builds the
                    // popup with "1" and sends "1", and "2" builds it with "2" and sends "2". Any
                    // other type, such as "1", opens nothing.
                    if ("3".equals(m.getMemberType())  ) {
                        // 普通成员：弹出“设置管理员”
                        ManagerSetPopup managerSetPopup = new ManagerSetPopup(getPageContext(), "fromMember", "1");
                        // A new popup is built on every tap and is anchored to the tapped tag-edit
                        // view.
                        if (!managerSetPopup.isShowing()) {

                            managerSetPopup.showAsDropDown(view.findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip), 0, -60);

                        }
                        // The request is sent only when the popup's manager layout is clicked, and
                        // the popup is closed before the request starts.
                        managerSetPopup.getManagerLayout().setOnClickListener(v -> {
                            managerSetPopup.dismiss();

                            // getPageDataList() is read again when the popup is confirmed, not when it
                            // opened.
                            changeMemberType(getPageDataList().get(position).getUserID(), "1");
                        });
                    } else if ("2".equals(m.getMemberType())) {
                        ManagerSetPopup managerSetPopup = new ManagerSetPopup(getPageContext(), "fromMember", "2");
                        if (!managerSetPopup.isShowing()) {

                            managerSetPopup.showAsDropDown(view.findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip), 0, -60);

                        }
                        // Same flow as above, but it sends type "2" for the row at the same
                        // position.
                        managerSetPopup.getManagerLayout().setOnClickListener(v -> {
                            managerSetPopup.dismiss();

                            changeMemberType(getPageDataList().get(position).getUserID(), "2");
                        });
                    }

                }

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

            // Rescans all rows after each tap. The icon shows chosen only when no row of a type
            // other than "1" is left unchosen, and it also shows chosen when there is no such row
            // at all.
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
                    removeSelectedMembers();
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


        getTopViewManager().getTitleTextView().setText(R.string.chat_group_member_manage);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // The right-hand text gets its content and click handler later, in setupEditToggle.
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15), 0);

        // A missing or empty "keyWords" extra becomes "", so the request always receives a string.
        keyWords = getIntent().getStringExtra("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        groupId = getIntent().getStringExtra("groupID");

        // Both extras are read here, before the bottom bar is built and the screen enters loading.
        markType = getIntent().getStringExtra("markType");
        memberType = getIntent().getStringExtra("memberType");

        initBottomView();
        bindBottomListeners();

        // Starts in the loading state, and tapping the no-data view switches it back to loading.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));


    }
}
