/*
 * Shows the chat home screen: the library's conversation list with a custom header above it. The
 * header holds entry icons, count badges, a row of friend avatars, a system notice row and a
 * fish-fun article row. onAddHeaderView inflates that header and binds every field. loadIndexInfo
 * runs from onCreate and onResume, fetches a ChatIndexInfo for the signed-in user and, on code
 * 100, stores it and calls refreshIndex, which posts the info on the EventBus and redraws each
 * header section. onClick routes header taps to their screens, and onStart adjusts the library's
 * own list views so the header stays visible when there are no conversations.
 */
package com.zenvirix.modules.rong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.user.UserSystemMessageActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.ChatIndexInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatCommentActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatFriendListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupNoticeActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.utils.NumberUtils;
import app.net.api.ApiRequests;

import app.model.holder.ChatIndexHolder;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息首页
 */
public class ChatIndexFragment extends ConversationListFragment implements View.OnClickListener {
    /**
     * Header views, all bound in onAddHeaderView and null before it. refreshIndex reads them, so
     * it relies on the header having been built first.
     */
    private LinearLayout topLayout;
    private ImageView commentIcon;
    private TextView commentCount;
    private ImageView noticeIcon;
    private TextView noticeCount;
    private ImageView groupIcon;
    private ImageView friendIcon;
    private LinearLayout dynamicLayout;
    private LinearLayout dynamicHeadLayout;
    private ImageView dynamicMoreIcon;
    private LinearLayout systemNoticeLayout;
    private TextView systemNoticeTime;
    private TextView systemNoticeContent;
    private TextView systemNoticeCount;
    private LinearLayout fishFunLayout;
    private TextView fishFunTime;
    private TextView fishFunContent;
    private TextView fishFunCount;

    /**
     * Most recent successful server reply. It stays null until the first load that returns code
     * 100, and a failed load leaves the previous value in place.
     */
    private ChatIndexInfo chatIndexInfo;

    /**
     * 刷新首页信息
     */
    private void refreshIndex() {
        // Broadcasts the new info as a ChatIndexHolder on the default EventBus before any header
        // view is redrawn.
        EventBus.getDefault().post(new ChatIndexHolder(chatIndexInfo));
        // 刷新评论
        int noticeNum = NumberUtils.toInt(chatIndexInfo.getCommentNum(), 0);
        if (noticeNum > 0) {
            commentCount.setVisibility(View.VISIBLE);
            if (noticeNum > 99) {
                commentCount.setText("99+");
            } else {
                commentCount.setText(chatIndexInfo.getCommentNum());
            }
        } else {
            commentCount.setVisibility(View.GONE);
        }
        // 刷新通知
        int messageNum = NumberUtils.toInt(chatIndexInfo.getMsgNum(), 0);
        if (messageNum > 0) {
            noticeCount.setVisibility(View.VISIBLE);
            if (messageNum > 99) {
                noticeCount.setText("99+");
            } else {
                noticeCount.setText(chatIndexInfo.getMsgNum());
            }
        } else {
            noticeCount.setVisibility(View.GONE);
        }
        // 刷新动态
        List<UserInfo> userList = chatIndexInfo.getUserList();
        // A null or empty user list hides the whole avatar row.
        if (null != userList && userList.size() > 0) {
            dynamicLayout.setVisibility(View.VISIBLE);
            // Old avatars are removed first because refreshIndex runs on every load; without this,
            // each refresh would append another copy of every user.
            dynamicHeadLayout.removeAllViews();
            for (final UserInfo user : userList) {
                View userView = View.inflate(getActivity(),
                        R.layout.chat_item_index_user_list, null);
                ImageView ivHead = (ImageView) userView
                        .findViewById(R.id.iv_chat_user_head);
                TextView tvName = (TextView) userView
                        .findViewById(R.id.tv_chat_user_name);
                ImageUtils.loadImage(getActivity(),
                        R.drawable.default_img_circle, user.getHeadImg(), ivHead);
                tvName.setText(user.getNickName());
                // Each avatar opens that user's profile, passing the user id under "friendsID".
                // The lambda captures the final loop variable, so each listener keeps its own
                // user.
                userView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(),
                            UserFriendsInfoActivity.class);
                    intent.putExtra("friendsID", user.getUserID());
                    startActivity(intent);
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a 10dp gap to the right of each avatar, converted to pixels for the
                // current screen density.
                params.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 10.0F), 0);
                dynamicHeadLayout.addView(userView, params);
            }
        } else {
            dynamicLayout.setVisibility(View.GONE);
        }
        // 刷新系统通知
        if (TextUtils.isEmpty(chatIndexInfo.getSystemContent())) {
            systemNoticeLayout.setVisibility(View.GONE);
        } else {
            systemNoticeLayout.setVisibility(View.VISIBLE);
            int systemNum = NumberUtils.toInt(chatIndexInfo.getSystemNum(), 0);
            if (systemNum > 0) {
                systemNoticeCount.setVisibility(View.VISIBLE);
                if (systemNum > 99) {
                    systemNoticeCount.setText("99+");
                } else {
                    systemNoticeCount.setText(chatIndexInfo.getSystemNum());
                }
            } else {
                systemNoticeCount.setVisibility(View.GONE);
            }
            // The server time, in yyyy/MM/dd HH:mm:ss form, is cut down to hour and minute, so
            // only HH:mm appears in the row.
            systemNoticeTime.setText(DateUtils.convertDateFormat(
                    chatIndexInfo.getSystemTime(),
                    "yyyy/MM/dd HH:mm:ss", "HH:mm"));
            systemNoticeContent.setText(chatIndexInfo.getSystemContent());
        }
        // 刷新渔趣图文
        if (TextUtils.isEmpty(chatIndexInfo.getNewsTitle())) {
            fishFunLayout.setVisibility(View.GONE);
        } else {
            fishFunLayout.setVisibility(View.VISIBLE);
            int newNum = NumberUtils.toInt(chatIndexInfo.getNewNum(), 0);
            if (newNum > 0) {
                fishFunCount.setVisibility(View.VISIBLE);
                if (newNum > 99) {
                    fishFunCount.setText("99+");
                } else {
                    fishFunCount.setText(chatIndexInfo.getNewNum());
                }
            } else {
                fishFunCount.setVisibility(View.GONE);
            }
            fishFunTime.setText(DateUtils.convertDateFormat(
                    chatIndexInfo.getShowTime(), "yyyy/MM/dd HH:mm:ss",
                    "HH:mm"));
            fishFunContent.setText(chatIndexInfo.getNewsTitle());
        }
    }

    /**
     * 加载首页信息
     */
    private void loadIndexInfo() {
        // Fetches the header data for the signed-in user; the reply is handled in the callbacks
        // below.
        ApiRequests.getChatDetail(UserSession
                .getUserId(getActivity()), (call, response) -> {
                    // 100 is the success code. The getActivity check drops replies that arrive
                    // after the fragment has left its activity, since refreshIndex inflates views
                    // against that activity.
                    if (100 == response.code && getActivity() != null) {
                        chatIndexInfo = (ChatIndexInfo) response.object;
                        refreshIndex();
                    }
                }, (call, error) -> {
                });
    }

    /**
     * ConversationListFragment hook for views shown above the list; it returns a one-element list
     * holding the inflated header. Every field is bound here, and each clickable icon and row is
     * routed to this fragment's onClick.
     */
    @Override
    protected List<View> onAddHeaderView() {
        List<View> list = new ArrayList<>();
        View header = View.inflate(getActivity(),
                R.layout.chat_header_main_message, null);
        // 顶部
        topLayout = (LinearLayout) header
                .findViewById(R.id.ll_chat_index_top);
        // 评论
        commentIcon = (ImageView) header
                .findViewById(R.id.iv_chat_index_comment);
        commentCount = (TextView) header
                .findViewById(R.id.tv_chat_index_comment_count);
        // 通知
        noticeIcon = (ImageView) header
                .findViewById(R.id.iv_chat_index_notice);
        noticeCount = (TextView) header
                .findViewById(R.id.tv_chat_index_notice_count);
        // 群聊
        groupIcon = (ImageView) header
                .findViewById(R.id.iv_chat_index_group);
        // 好友
        friendIcon = (ImageView) header
                .findViewById(R.id.iv_chat_index_friend);
        // 动态
        dynamicLayout = (LinearLayout) header
                .findViewById(R.id.ll_chat_index_dynamic);
        dynamicHeadLayout = (LinearLayout) header
                .findViewById(R.id.ll_chat_index_dynamic_head);
        dynamicMoreIcon = (ImageView) header
                .findViewById(R.id.iv_chat_index_dynamic_more);
        // 系统通知
        systemNoticeLayout = (LinearLayout) header
                .findViewById(R.id.ll_chat_index_system_notice);
        systemNoticeTime = (TextView) header
                .findViewById(R.id.tv_chat_index_system_notice_time);
        systemNoticeContent = (TextView) header
                .findViewById(R.id.tv_chat_index_system_notice_content);
        systemNoticeCount = (TextView) header
                .findViewById(R.id.tv_chat_index_system_notice_count);
        // 渔趣图文
        fishFunLayout = (LinearLayout) header
                .findViewById(R.id.ll_chat_index_fish_fun);
        fishFunTime = (TextView) header
                .findViewById(R.id.tv_chat_index_fish_fun_time);
        fishFunContent = (TextView) header
                .findViewById(R.id.tv_chat_index_fish_fun_content);
        fishFunCount = (TextView) header
                .findViewById(R.id.tv_chat_index_fish_fun_count);
        // 设置点击事件
        commentIcon.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);
        groupIcon.setOnClickListener(this);
        friendIcon.setOnClickListener(this);
        dynamicMoreIcon.setOnClickListener(this);
        systemNoticeLayout.setOnClickListener(this);
        fishFunLayout.setOnClickListener(this);
        list.add(header);
        return list;
    }

    /**
     * Dispatches by view id; a view id with no case here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_index_comment:
                startActivity(new Intent(getActivity(),
                        ChatCommentActivity.class));
                break;
            case R.id.iv_chat_index_dynamic_more:
                Intent dynamicIntent = new Intent(getActivity(),
                        MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity back to the
                // front and closes the screens above it, instead of stacking a new copy. "index" 0
                // is passed to it as an extra.
                dynamicIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                dynamicIntent.putExtra("index", 0);
                startActivity(dynamicIntent);
                break;
            case R.id.iv_chat_index_friend:
                startActivity(new Intent(getActivity(),
                        ChatFriendListActivity.class));
                break;
            case R.id.iv_chat_index_group:
                startActivity(new Intent(getActivity(),
                        ChatGroupListActivity.class));
                break;
            case R.id.iv_chat_index_notice:
                startActivity(new Intent(getActivity(),
                        ChatGroupNoticeActivity.class));
                break;
            case R.id.ll_chat_index_fish_fun:
                startActivity(new Intent(getActivity(),
                        ChatDailyFishFunListActivity.class));
                break;
            case R.id.ll_chat_index_system_notice:
                startActivity(new Intent(getActivity(),
                        UserSystemMessageActivity.class));
                break;
        }
    }

    /**
     * Loads once on creation. onResume loads again, so the header is refreshed each time the
     * screen comes back into view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIndexInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIndexInfo();
    }

    /**
     * Changes views owned by the library's list layout, found by the library's own resource ids.
     */
    @Override
    public void onStart() {
        super.onStart();
        RelativeLayout layout = findViewById(getView(),
                io.rong.sight.R.id.rc_content);
        // Gives the library's content area a white background.
        layout.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.white));
        // The library's empty-state layout is hidden, and its layout is reset to centered with no
        // margins.
        LinearLayout emptyLayout = findViewById(getView(),
                io.rong.sight.R.id.rc_conversation_list_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout
                .getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ListView listView = findViewById(getView(), io.rong.sight.R.id.rc_list);
        // With no empty view, the ListView stays visible when there are no conversations, so the
        // header added above the list is still shown.
        listView.setEmptyView(null);
    }

}
