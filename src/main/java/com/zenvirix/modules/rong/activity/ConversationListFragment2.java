package com.zenvirix.modules.rong.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftsdkkit.utils.AppInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.RongUpdateUserInfo;

import app.base.ui.fragment.BaseFragment;
import app.net.api.ApiRequests;
import app.model.holder.StringHolder;
import app.chat.popup.AddMenuPopup;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment2 extends BaseFragment implements RongIM.ConversationListBehaviorListener {

    /**
     * 设置会话界面操作的监听器。
     */
    private void registerConversationListBehavior() {
        // The listener is stored globally on RongIM, so it stays set until onDestroy replaces it
        // with null.
        RongIM.setConversationListBehaviorListener(this);
    }

    /**
     * 注册用户信息和群组信息的提供者。
     */
    private void registerProviders() {
        // The true flag asks the kit to cache what the provider supplies; the data reaches the
        // cache later through refreshUserInfoCache, not through the return value.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                Log.e("debug", "getUserInfo==" + s);
                // Read before the request so that both failure paths can push the existing cached
                // entry back; it can be null for an id not yet cached.
                UserInfo info = RongUserInfoManager.getInstance().getUserInfo(s);
                // Type "1" requests user details here, while the group provider below sends "2" to
                // the same call.
                ApiRequests.getUserOrGroupDetail(s, "1", (call, response) -> {
                    if (100 == response.code) {
                        RongUpdateUserInfo object = (RongUpdateUserInfo) response.object;
                        UserInfo info1 = new UserInfo(s, object.getNickName(), Uri.parse(object.getHeadImg()));
                        RongIM.getInstance().refreshUserInfoCache(info1);
                    } else {
                        // A response code other than 100 falls back to the entry read before the
                        // request, as the network failure path does.
                        RongIM.getInstance().refreshUserInfoCache(info);
                    }
                }, (call, t) -> {
                    RongIM.getInstance().refreshUserInfoCache(info);
                });
                // Returning null leaves the kit without data until the cache refresh above
                // arrives.
                return null;
            }
        }, true);
        // Mirrors the user provider for group ids, using type "2" and the group cache.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(s);
                ApiRequests.getUserOrGroupDetail(s, "2", (call, response) -> {
                    if (100 == response.code) {
                        RongUpdateUserInfo object = (RongUpdateUserInfo) response.object;
                        Group group1 = new Group(s, object.getNickName(), Uri.parse(object.getHeadImg()));
                        RongIM.getInstance().refreshGroupInfoCache(group1);
                    } else {
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }, (call, t) -> {
                    RongIM.getInstance().refreshGroupInfoCache(group);
                });
                return null;
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the global registrations made in initView so RongIM's hooks no longer point at
        // this destroyed fragment.
        RongIM.setConversationListBehaviorListener(null);
        RongIM.setUserInfoProvider(null, true);
        RongIM.setGroupInfoProvider(null, true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder groupInfo) {
        // The holder's text is taken as a group target id; null holders and empty text are
        // ignored.
        if (groupInfo != null) {
            if (!TextUtils.isEmpty(groupInfo.getText())) {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupInfo.getText(), null);
            }
        }
    }

    @Override
    protected void initView() {
        getTopViewManager().backTextView().setVisibility(View.GONE);
        getTopViewManager().getTitleTextView().setText(R.string.message);
        getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.match_add, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getTopViewManager().getMoreTextView().getLayoutParams();
        // Keeps a 10dp right margin, converted to pixels for the current screen density.
        layoutParams.setMargins(0, 0, DensityUtils.dip2px(getPageContext(), 10.0f), 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            // The popup is anchored to the container's top-right corner, pushed 70dp down from the
            // top.
            new AddMenuPopup(getPageContext()).showAtLocation(getContainerView(), Gravity.RIGHT | Gravity.TOP, 0, DensityUtils.dip2px(getPageContext(), 70.0f));
        });
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View mainView = View.inflate(getPageContext(), R.layout.rc_activity_conversation_list, null);
        getContainerView().addView(mainView);
        UriFragment listFragment = new ChatIndexFragment();
        // The Uri host is the app's package name; each query key is a conversation type name, and
        // only system conversations are set to be collapsed into one entry.
        Uri uri = Uri.parse("rong://" + AppInfoUtils.getPackageName(getPageContext())).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                .build();
        listFragment.setUri(uri);
        // The transaction goes through the activity's fragment manager and commit() schedules it,
        // so the list fragment is attached after initView returns.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, listFragment);
        fragmentTransaction.commit();
        // Registered after the list fragment is scheduled; the providers, the listener and the bus
        // registration are each cleared in onDestroy.
        registerProviders();
        registerConversationListBehavior();
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Every callback in this fragment returns false, so the kit's own click and long-click
        // handling proceeds unchanged.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }
}
