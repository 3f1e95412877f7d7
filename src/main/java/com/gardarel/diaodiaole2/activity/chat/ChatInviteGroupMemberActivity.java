/*
 * Lets the user pick friends to invite into a group and returns the picks to the caller. onCreate
 * reads the already chosen list and the group id from the intent, builds the views and sets the
 * LOADING state. onPageLoad then fetches friends for the current keyword into members, and
 * refreshMemberList marks the ones already chosen, sorts them and binds or refreshes the index
 * list. Tapping a row flips its flag and keeps selectedMembers, allFriends, the head strip and the
 * counter on the top button in step. The confirm button posts a BooleanHolder event and hands
 * selectedMembers back as the "list" extra.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests;
import app.chat.adapter.CheckHeadAdapter;
import app.chat.adapter.InviteMemberAdapter;
import app.model.holder.BooleanHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请好友进群页面
 *
 */
@SuppressWarnings("unchecked")
public class ChatInviteGroupMemberActivity extends BaseActivity2 {
    /**
     * 成员勾选提示
     */
    private RecyclerView memberRecyclerView;
    /**
     * 搜索输入框
     */
    private EditText searchEdit;

    /**
     * 成员侧列
     */
    private HHIndexListView memberListView;
    /**
     * Created on the first refresh and reused afterwards, so later loads only notify it.
     */
    private InviteMemberAdapter memberAdapter;
    /**
     * 成员
     */
    private List<IndexItem> members = new ArrayList<IndexItem>();
    /**
     * 已经选择的人
     */
    private List<FriendInfo> selectedMembers;
    /**
     * 所有人
     */
    private List<FriendInfo> allFriends;
    /**
     * 查询的关键字
     */
    private String keyword = "";
    private String groupId;

    /**
     * 刷新成员列表
     */
    private void refreshMemberList() {
        // 第一步,如果之前已经选择的人,则此时加载出来时要勾选上
        if (members != null && members.size() > 0 && selectedMembers != null && selectedMembers.size() > 0) {
            // Picks are matched by user id, not by reference, because objects fresh from the
            // server never carry the flag of earlier picks; e.g. if user id "7" was passed in, the
            // loaded row with id "7" gets flagged.
            for (int i = 0; i < members.size(); i++) {
                FriendInfo info = (FriendInfo) members.get(i);
                for (FriendInfo choosedInfo : selectedMembers) {
                    if (info.getUserID().equals(choosedInfo.getUserID())) {
                        info.setSelected(true);
                        break;
                    }
                }
            }
        }
        // Rows are sorted by IndexItem's natural ordering on every refresh, so search results are
        // ordered the same way as the full list.
        Collections.sort(members);
        if (memberAdapter == null) {
            // The listener looks rows up in members at click time, so it stays valid after later
            // loads clear and refill that list.
            memberAdapter = new InviteMemberAdapter(getPageContext(), members, new ItemEventListener() {

                @Override
                public void onItemChildClick(int childPos, int groupPosition, View view) {
                }

                @Override
                public void onItemClick2(int childPosition, View view) {
                    // The new state is the inverse of the item's flag. The flag is set on the item
                    // here and on the matching entry in allFriends below, which is the same object
                    // when the list was loaded without a keyword.
                    FriendInfo friendInfo = (FriendInfo) members.get(childPosition);
                    boolean selected = !friendInfo.isSelected();
                    view.setSelected(selected);
                    friendInfo.setSelected(selected);
                    if (selected) {
                        selectedMembers.add(friendInfo);
                    } else {
                        // Removal matches by user id because the entry in selectedMembers may be a
                        // different object from the row, e.g. one passed in through the intent;
                        // the loop breaks right after remove so the iterator is not advanced over
                        // a changed list.
                        Iterator<FriendInfo> iterator = selectedMembers.iterator();
                        while (iterator.hasNext()) {
                            FriendInfo choosedInfo = iterator.next();
                            if (friendInfo.getUserID().equals(choosedInfo.getUserID())) {
                                selectedMembers.remove(choosedInfo);
                                break;
                            }
                        }
                    }
                    // Counter and strip width follow the new size of selectedMembers.
                    updateConfirmButton();
                    updateListLayout();

                    // Mirrors the new flag onto the entry with the same id in the full list, which
                    // is a separate object when the rows came from a search.
                    for (FriendInfo info : allFriends) {
                        if (friendInfo.getUserID().equals(info.getUserID())) {
                            info.setSelected(selected);
                            break;
                        }
                    }
                    // A new CheckHeadAdapter is set on every tap instead of notifying the old one,
                    // so the strip shows the current selectedMembers.
                    memberRecyclerView.setAdapter(new CheckHeadAdapter(getPageContext(), selectedMembers));
                }
            });
            // memberListView must already be looked up, so createContentView has to run before the
            // first load finishes.
            memberListView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建详细内容view
     *
     * @return view
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_invite_group_member, null);
        memberRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_member_view);
        searchEdit = (EditText) getViewByID(view, R.id.et_member_search);
        memberListView = (HHIndexListView) getViewByID(view, R.id.lv_member_list);
        memberListView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
        // Horizontal, so the chosen heads form one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(layoutManager);
        memberRecyclerView.setHasFixedSize(true);
        memberRecyclerView.setNestedScrollingEnabled(false);
        // Uses selectedMembers, so onCreate initialises that list before calling this method.
        memberRecyclerView.setAdapter(new CheckHeadAdapter(getPageContext(), selectedMembers));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the keyboard's search action starts a query here; returning false leaves
                // the editor's default handling of the action in place.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored before the state change because the request built in onPageLoad reads
                    // this field; an empty box gives "" and reloads all friends.
                    keyword = searchEdit.getText().toString().trim();
                    // Registers retry on the empty view, so tapping it loads again with the
                    // current keyword.
                    getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
                            view12 -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 更新选择的人的列表的宽度
     */
    private void updateListLayout() {
        // The strip is as wide as at most six heads. E.g. a 1080 px screen at density 3 gives
        // (1080 - 228) / 8 = 106 px per head plus a 30 px gap; nine picks are capped to 6 × 136 =
        // 816 px, and no picks give width 0.
        int chooseSize = selectedMembers.size() > 6 ? 6 : selectedMembers.size();
        int imageSize = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 76)) / 8;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(chooseSize * (imageSize + DensityUtils
                .dip2px(getPageContext(), 10)), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(getPageContext(), 16);
        memberRecyclerView.setLayoutParams(layoutParams);
        // With no heads in the strip, the search box gets a 16 dp left margin; otherwise it
        // follows the strip with no margin.
        if (selectedMembers.size() == 0) {
            LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            searchLayoutParams.leftMargin = DensityUtils.dip2px(getPageContext(), 16);
            searchEdit.setLayoutParams(searchLayoutParams);
        } else {
            LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            searchLayoutParams.leftMargin = DensityUtils.dip2px(getPageContext(), 0);
            searchEdit.setLayoutParams(searchLayoutParams);
        }
    }

    /**
     * 更新创建的确定按钮
     */
    private void updateConfirmButton() {
        // The label shows the count once anything is chosen; e.g. three picks give the next label
        // followed by "(3)".
        if (selectedMembers.size() == 0) {
            getTopViewManager().getMoreTextView().setText(R.string.chat_group_invite_friend_next);
        } else {
            getTopViewManager().getMoreTextView().setText(getString(R.string.chat_group_invite_friend_next) + "("
                    + selectedMembers.size() + ")");
        }
    }

    @Override
    protected void onPageLoad() {
        members.clear();
        String userID = UserSession.getUserId(getPageContext());
        // The request passes the group id and the current keyword and is registered under
        // "msgUserRelationList".
        addRequestCallToMap("msgUserRelationList", ApiRequests.getUserRelationList(userID, groupId, keyword, (d, response) -> {
            // Code 100 delivers rows, 101 means no data, and any other code or a request error
            // shows the failed state.
            int requestSuccess = 100;
            int requestNoData = 101;
            if (requestSuccess == response.code) {
                // Only an unfiltered load replaces allFriends; the same objects go into members,
                // so flags set on rows also show in the full list.
                if (TextUtils.isEmpty(keyword)) {
                    allFriends = (List<FriendInfo>) response.object;
                    members.addAll(allFriends);
                } else {
                    members.addAll((List<FriendInfo>) response.object);
                }
                // Earlier picks are marked before the SUCCESS state is shown.
                refreshMemberList();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (requestNoData == response.code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (d, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_invite_friend);
        // The extra is cast unchecked, so the caller has to pass a List of FriendInfo.
        selectedMembers = (List<FriendInfo>) getIntent().getSerializableExtra("chooseUserList");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }

        groupId = getIntent().getStringExtra("groupID");
        // The top-right text view is restyled into a 90 × 30 dp confirm button.
        getTopViewManager().getMoreTextView().setTextColor(getResources().getColor(R.color.text_black));
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setBackgroundResource(R.drawable.shape_bg_transparent_gray_4);
        getTopViewManager().getMoreTextView().setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getPageContext(), 90),
                DensityUtils.dip2px(getPageContext(), 30));
        layoutParams.rightMargin = DensityUtils.dip2px(getPageContext(), 16);
        layoutParams.topMargin = DensityUtils.dip2px(getPageContext(), 10);
        getTopViewManager().getMoreTextView().setLayoutParams(layoutParams);
        getTopViewManager().getMoreTextView().setOnClickListener(v21 -> {
            // Confirming with nothing chosen does nothing.
            if (selectedMembers == null || selectedMembers.size() == 0) {
                return;
            }
            // The event is posted before the result is set and the page finishes.
            EventBus.getDefault().post(new BooleanHolder(true));
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) selectedMembers);
            setResult(RESULT_OK, intent);
            finish();
        });

        // The views must exist before updateConfirmButton and updateListLayout run, since both use
        // them.
        getContainerView().addView(createContentView());
        updateConfirmButton();
        updateListLayout();

        // The empty view retries on tap, and the LOADING state starts the first load.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
                view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
