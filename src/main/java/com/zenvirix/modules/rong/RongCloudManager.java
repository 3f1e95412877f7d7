/*
 * Wraps the RongIM SDK in a lazily created singleton. connect() first runs register(), which does
 * its work only on the first call. It registers the red-packet and transfer message types with
 * their bubble providers and replaces every DefaultExtensionModule with AppExtensionModule. It
 * then connects with the stored token and, on success, caches the user's own profile. The tracked
 * current conversation is cleared on logout, and the static chat starters use no instance state.
 */
package com.zenvirix.modules.rong;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.gardarel.diaodiaole.utils.UserSession;
import com.zenvirix.modules.rong.message.RedPackageMessage;
import com.zenvirix.modules.rong.message.TransferMessage;
import com.zenvirix.modules.rong.plugin.CallPlugin;
import com.zenvirix.modules.rong.plugin.ImagePlugin;
import com.zenvirix.modules.rong.plugin.LocationPlugin;
import com.zenvirix.modules.rong.plugin.RedPacketPlugin;
import com.zenvirix.modules.rong.plugin.VideoCallPlugin;
import com.zenvirix.modules.rong.provider.RedPackageMessageProvider;
import com.zenvirix.modules.rong.provider.TransferMessageProvider;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Connects the logged-in user to the IM service with the rong token saved at login, registers the
 * app's custom messages, their bubbles and the "+" plugins, and opens private and group chats.
 */
public class RongCloudManager {
    private static final String TAG = "RongCloudManager";
    private static RongCloudManager instance;

    private boolean registered;
    private String currentTargetId;
    private Conversation.ConversationType currentConversationType;

    private RongCloudManager() {
    }

    /**
     * synchronized, so two threads making the first call cannot create two instances.
     */
    public static synchronized RongCloudManager getInstance() {
        if (instance == null) {
            instance = new RongCloudManager();
        }
        return instance;
    }

    /** The "+" panel of every conversation: picture, location, red packet, voice and video call. */
    private static class AppExtensionModule extends DefaultExtensionModule {
        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
            // A new list on each call. The conversation type is not checked, so private and group
            // chats get the same five plugins.
            List<IPluginModule> pluginModules = new ArrayList<>();
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new LocationPlugin());
            pluginModules.add(new RedPacketPlugin());
            pluginModules.add(new CallPlugin());
            pluginModules.add(new VideoCallPlugin());
            return pluginModules;
        }
    }

    private void register() {
        // The flag makes repeated connect() calls register the message types and modules only once
        // for the singleton.
        if (registered) {
            return;
        }
        registered = true;
        RongIM.registerMessageType(RedPackageMessage.class);
        RongIM.registerMessageType(TransferMessage.class);
        RongIM.registerMessageTemplate(new RedPackageMessageProvider());
        RongIM.registerMessageTemplate(new TransferMessageProvider());
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        // The loop runs over a copy because unregistering while iterating the SDK's live list
        // could throw ConcurrentModificationException.
        for (IExtensionModule module : new ArrayList<>(modules)) {
            if (module instanceof DefaultExtensionModule) {
                RongExtensionManager.getInstance().unregisterExtensionModule(module);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new AppExtensionModule());
    }

    /** Connects with the rong token of the logged-in user and sets the user's own name and head. */
    public void connect(final Context context) {
        // Registration runs before the token check, so the custom messages and plugins are set up
        // even when no connection is made.
        register();
        String token = UserSession.getRongToken(context);
        // Without a token, the method returns after logging and no callback ever fires.
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "connect: no rong token");
            return;
        }
        // The callback keeps the application context, so a slow connect does not hold on to an
        // Activity passed in.
        final Context appContext = context.getApplicationContext();
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.i(TAG, "connect onSuccess: " + userId);
                // The stored profile may be absent; the cache is refreshed only when it exists.
                io.rong.imlib.model.UserInfo userInfo = UserSession.getRongUserInfo(appContext);
                if (userInfo != null) {
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i(TAG, "connect onError: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Log.i(TAG, "connect onTokenIncorrect");
            }
        });
    }

    /** Ends the IM session at logout. */
    public void logout2() {
        currentTargetId = null;
        currentConversationType = null;
        RongIM.getInstance().logout();
    }

    /** The conversation on screen now (set while RCConversationActivity is shown). */
    public void setCurrentConversation(String targetId, Conversation.ConversationType conversationType) {
        currentTargetId = targetId;
        currentConversationType = conversationType;
    }

    /** Forgets the conversation on screen if it is this one. */
    public void clearCurrentConversation(String targetId) {
        // The id must match, so a screen that closes late cannot clear a conversation that another
        // screen has set since.
        if (targetId != null && targetId.equals(currentTargetId)) {
            currentTargetId = null;
            currentConversationType = null;
        }
    }

    public static void startPrivateChat(Context context, String userId, String nickName, String headImg) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The partner's name and head are cached before the chat opens so the conversation can
        // show them. An empty headImg gives a null portrait URI instead of a parsed one.
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userId, nickName,
                TextUtils.isEmpty(headImg) ? null : Uri.parse(headImg)));
        RongIM.getInstance().startPrivateChat(context, userId, nickName);
    }

    /**
     * An empty groupId returns silently without opening anything.
     */
    public static void startGroupChat2(Context context, String groupId, String groupName) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RongIM.getInstance().startGroupChat(context, groupId, groupName);
    }
}
