/*
 * Adds a red-packet entry to the plugin panel of the chat input. onClick saves the conversation,
 * then opens the personal send screen for private chats and the group send screen for other chats.
 * onActivityResult wraps the returned packet details in a RedPackageMessage and sends it to the
 * saved conversation. No permissions are requested.
 */
package com.zenvirix.modules.rong.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvirix.modules.rong.message.RedPackageMessage;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatSendGroupRedPackageActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatSendPersonRedPackageActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 红包消息
 */
public class RedPacketPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    /**
     * Set in onClick and read in onActivityResult to address the message.
     */
    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_menu_icon_red_pakage);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_title_red_package);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        Message message;
        RedPackageMessage redPackageMessage;
        // Request code 23 (personal) and any other code, such as 24 (group), both build the
        // message from publishUserID, redPacketRecordID and memo. Each then sends it with no push
        // text and no callback.
        if (23 == requestCode) {
            redPackageMessage = RedPackageMessage.obtain(data.getStringExtra("publishUserID"), data.getStringExtra("redPacketRecordID"), data.getStringExtra("memo"));
            message = Message.obtain(targetId, conversationType, redPackageMessage);
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        } else {
            redPackageMessage = RedPackageMessage.obtain(data.getStringExtra("publishUserID"), data.getStringExtra("redPacketRecordID"), data.getStringExtra("memo"));
            message = Message.obtain(targetId, conversationType, redPackageMessage);
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (!TextUtils.isEmpty(targetId) && !targetId.equals(extension.getTargetId())) {
        }
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // Private chats pass the receiver's id with request code 23; other conversation types pass
        // the group id with code 24.
        if (Conversation.ConversationType.PRIVATE == conversationType) {
            Intent intent = new Intent(currentFragment.getActivity(), ChatSendPersonRedPackageActivity.class);
            intent.putExtra("receiveUserID", targetId);
            extension.startActivityForPluginResult(intent, 23, this);
        } else {
            Intent intent = new Intent(currentFragment.getActivity(), ChatSendGroupRedPackageActivity.class);
            intent.putExtra("groupID", targetId);
            extension.startActivityForPluginResult(intent, 24, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        // This plugin never requests permissions, and it reports false here.
        return false;
    }
}
