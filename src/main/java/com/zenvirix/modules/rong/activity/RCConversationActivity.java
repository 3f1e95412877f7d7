package com.zenvirix.modules.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupSetActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatPersonSetActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMapAddressActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseActivity;
import app.net.api.ApiRequests;
import app.net.api.JsonUtils;
import app.model.holder.StringHolder;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.ReadReceiptMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RCConversationActivity extends BaseActivity implements RongIM.ConversationBehaviorListener, RongIM.UserInfoProvider, RongIMClient.ReadReceiptListener {
    /**
     * Starts as the intent's title query, is replaced by the server name in refreshTargetInfo, and
     * is cut to 10 characters before it is shown.
     */
    private String title;
    private ConversationFragment conversationFragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Created lazily by the first showGroupPost call and reused afterwards.
     */
    private View groupPostView;
    private TextView groupPostText;
    private ImageView groupPostClose;

    /**
     * The first call inflates the banner and adds it to the top bar's more layout; later calls
     * only update and show it.
     */
    private void showGroupPost(String postContent) {
        if (groupPostView == null) {
            groupPostView = View.inflate(getPageContext(), R.layout.chat_include_group_post, null);
            groupPostText = groupPostView.findViewById(R.id.tv_group_post_content);
            groupPostClose = groupPostView.findViewById(R.id.iv_group_post_close);
            getTopViewManager().getMoreLayout().addView(groupPostView);
            groupPostView.setVisibility(View.GONE);
            groupPostClose.setOnClickListener(v -> {
                // The close button only hides the banner, so a later showGroupPost makes it
                // visible again.
                groupPostView.setVisibility(View.GONE);
            });
        }
        groupPostView.setVisibility(View.VISIBLE);
        groupPostText.setText(postContent);
        // A marquee only scrolls on a single-line TextView that is selected or focused, so these
        // settings are applied together.
        groupPostText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        groupPostText.setSingleLine(true);
        groupPostText.setSelected(true);
        groupPostText.setFocusable(true);
        groupPostText.setFocusableInTouchMode(true);
    }

    private void loadGroupMembers() {
        // A success result is taken as a list of GroupInfo; any other code or a network failure
        // registers an empty member list instead.
        ApiRequests.getGroupMembers(targetId, "", "0", (call, response) -> {
            if (100 == response.code) {
                registerGroupMemberProvider((List<GroupInfo>) response.object);
            } else {
                registerGroupMemberProvider(null);
            }
        }, (call, t) -> {
            registerGroupMemberProvider(null);
        });
    }

    private void loadGroupPost() {
        // The call is registered under the "groupPostInfo" key through addRequestCallToMap;
        // failures are ignored and leave the banner hidden.
        addRequestCallToMap("groupPostInfo", ApiRequests.getGroupNotice(targetId, (call, response) -> {
            if (100 == response.code) {
                String jg = JsonUtils.optJsonString(response.result, "explainContent");
                String zj = JsonUtils.optJsonString(response.result, "groupNotice");
                // Example: explainContent "A" and groupNotice "B" give the convention label, "：A",
                // seven spaces, then the notice label and "：B". If both fields are empty the
                // banner is still shown, with empty text.
                String jgContent = "";
                if (!TextUtils.isEmpty(jg)) {
                    jgContent = getString(R.string.system_civilization_convention) + "：" + jg + "       ";
                }
                if (!TextUtils.isEmpty(zj)) {
                    jgContent += getString(R.string.chat_group_notice) + "：" + zj;
                }
                showGroupPost(jgContent);
            }
        }, (call, t) -> {
        }));
    }

    private void registerGroupMemberProvider(List<GroupInfo> list) {
        Log.e("debug", "setGroupMemberProvider==" + (list == null ? 0 : list.size()));
        // The ids are copied once at registration; later membership changes are not seen until
        // this method runs again.
        ArrayList<String> memberIds = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (GroupInfo gi : list) {
                memberIds.add(gi.getUserID());
            }
        }
        // The provider is global on RongCallKit and is replaced each time this method runs.
        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
            @Override
            public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                Log.e("debug", "getMemberList==" + groupId + "==" + memberIds.size());
                // The same list is returned whatever groupId is asked for, and the result callback
                // is never used.
                return memberIds;
            }
        });
    }

    private void refreshTargetInfo() {
        String type;
        // Private chats ask for user details ("1"); every other type is treated as a group ("2").
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            type = "1";
        } else {
            type = "2";
        }
        ApiRequests.getUserOrGroupDetail(targetId, type, (call, response) -> {
            // No response code is checked here; the fields are read straight from the raw result.
            String name = JsonUtils.optJsonString(response.result, "nickName");
            String headImg = JsonUtils.optJsonString(response.result, "headImg");
            title = name;
            if (!TextUtils.isEmpty(name)) {
                // Example: a 12-character name keeps its first 10 characters; an empty name leaves
                // the current title text unchanged.
                title = title.length() > 10 ? title.substring(0, 10) : title;
                getTopViewManager().getTitleTextView().setText(title);
            }
            // Refreshing the matching cache lets the kit redraw the conversation with the server's
            // name and avatar.
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                UserInfo info = new UserInfo(targetId, name, Uri.parse(headImg));
                RongIM.getInstance().refreshUserInfoCache(info);
            } else {
                Group group = new Group(targetId, name, Uri.parse(headImg));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        }, (call, t) -> {
        });
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * The signed-in user's own id gets the stored info. Other ids get null, and the target's
     * entry comes from the cache refreshed in refreshTargetInfo.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = UserSession.getRongUserInfo(getPageContext());
        if (userInfo != null && userId.equals(userInfo.getUserId())) {
            return userInfo;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View loginView = View.inflate(getPageContext(), R.layout.rc_activity_conversation, null);
        getContainerView().addView(loginView);

        // The intent must carry a data Uri. Example: a last segment of "group" becomes "GROUP" and
        // maps to ConversationType.GROUP; a segment that matches no enum name makes valueOf throw.
        String conversation_type = getIntent().getData().getLastPathSegment().toUpperCase(Locale.ROOT);
        conversationType = Conversation.ConversationType.valueOf(conversation_type);
        targetId = getIntent().getData().getQueryParameter("targetId");

        title = getIntent().getData().getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            // Applies the same 10-character cut as refreshTargetInfo.
            title = title.length() > 10 ? title.substring(0, 10) : title;
            getTopViewManager().getTitleTextView().setText(title);
        }
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_friend_top_more_icon, 0, 0, 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = null;
            // Opens the settings screen for the conversation type; the extra key differs,
            // "pUserID" for private chats and "groupID" for groups.
            if (Conversation.ConversationType.PRIVATE == conversationType) {
                intent = new Intent(getPageContext(), ChatPersonSetActivity.class);
                intent.putExtra("pUserID", targetId);
            } else {
                intent = new Intent(getPageContext(), ChatGroupSetActivity.class);
                intent.putExtra("groupID", targetId);
            }
            startActivity(intent);
        });


        // Puts the signed-in user's own info into the cache so their own messages show a name and
        // avatar.
        UserInfo info = UserSession.getRongUserInfo(getPageContext());
        RongIM.getInstance().refreshUserInfoCache(info);

        // The fragment comes from the inflated layout. Its Uri lowercases the type name, the
        // reverse of the uppercasing used when reading the intent.
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(io.rong.sight.R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        conversationFragment.setUri(uri);

        // These setters replace any listener or provider set earlier, including the provider
        // ConversationListFragment2 registers; this provider answers only for the signed-in user.
        RongIM.setConversationBehaviorListener(this);
        RongIM.setUserInfoProvider(this, true);
        // Opening the conversation marks its messages as read.
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        // Only group chats load the notice banner and the call member list.
        if (conversationType == Conversation.ConversationType.GROUP) {
            loadGroupPost();
            loadGroupMembers();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes setCurrentConversation from onResume for this target.
        RongCloudManager.getInstance().clearCurrentConversation(targetId);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final StringHolder groupInfo) {
        if (groupInfo != null) {
            // Ignored unless this is a group chat and the event text equals its id; a match
            // removes the conversation and finishes the activity.
            if (Conversation.ConversationType.GROUP == conversationType && targetId.equals(groupInfo.getText())) {
                RongIM.getInstance().removeConversation(conversationType, targetId, null);
                finish();
            }
        }
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        Log.i("debug", "onMessageClick==" + message.getContent());
        // Location messages open the map screen with coordinates passed as strings, and return
        // true so the kit does nothing more; all other messages return false.
        if (message.getContent() instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            Intent intent = new Intent(getPageContext(), FishGroundMapAddressActivity.class);
            intent.putExtra("lat", "" + (locationMessage.getLat()));
            intent.putExtra("lng", "" + (locationMessage.getLng()));
            intent.putExtra("title", getString(R.string.im_plugin_title_location));
            intent.putExtra("name", locationMessage.getPoi());
            intent.putExtra("chat", true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String messageUId) {

    }

    @Override
    public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String messageUId, HashMap<String, Long> respondUserIdList) {

    }

    @Override
    public void onReadReceiptReceived(Message message) {
        // The content is cast to ReadReceiptMessage. A positive send time is echoed back as a read
        // receipt for this activity's conversation, not the one named in the message.
        final long lastMessageSendTimed = ((ReadReceiptMessage) message.getContent()).getLastMessageSendTime();
        if (lastMessageSendTimed > 0)
            RongIMClient.getInstance().sendReadReceiptMessage(conversationType, targetId, lastMessageSendTimed, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the settings screens, so the title and
        // cache are refetched each time.
        RongCloudManager.getInstance().setCurrentConversation(targetId, conversationType);
        refreshTargetInfo();

        onResumeReserved();
    }

    private void onResumeReserved() {
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // A missing user or user id is consumed with no action taken.
        if (userInfo == null || userInfo.getUserId() == null) {
            return true;
        }
        UserSession.isLoggedIn(getPageContext());
        // Opens the tapped user's profile and returns true, so the kit's default portrait handling
        // does not run.
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        intent.putExtra("friendsID", userInfo.getUserId());
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }
}
