/*
 * Adds an audio-call entry to the plugin panel of the chat input. onClick records the conversation
 * type, target id and context from the extension, then checks for microphone permission; if it is
 * missing, the extension asks for it and onRequestPermissionResult continues the flow. startCall
 * places a one-to-one audio call in private chats. In other chats it opens a member picker, and
 * the picker's result returns through onActivityResult to start a multi-party audio call with the
 * chosen ids. The fields carry state between these calls, so onClick must run before the others.
 */
package com.zenvirix.modules.rong.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatCallSelectMemberListActivity;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class CallPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    /**
     * State captured in onClick and read later by startCall and onActivityResult. targetName is
     * kept across clicks and is cleared only when the target changes.
     */
    String targetId;
    String targetName;
    Context context;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_menu_icon_voice);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_title_calls);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //group member select action
        if (data == null) {
            return;
        }
        ArrayList<String> groupMemberIds = data.getStringArrayListExtra("invited");
        RongCallKit.startMultiCall(context, conversationType, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, groupMemberIds);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // When the click is for a different target than last time, the cached name is cleared so
        // that startCall looks it up again.
        if (!TextUtils.isEmpty(targetId) && !targetId.equals(extension.getTargetId())) {
            targetName = "";
        }
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        context = extension.getContext();

        // The microphone must be granted. If not, the extension asks for it and the
        // answer arrives in onRequestPermissionResult.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            startCall(extension);
        } else {
            extension.requestPermissionForPluginResult(permissions, 0xFF, this);
        }
    }

    private void startCall(RongExtension extension) {
        if (Conversation.ConversationType.PRIVATE == conversationType) {
            // The name is looked up in the user info cache only when it is not already known. It
            // falls back to an empty string when the cache has no entry.
            if (TextUtils.isEmpty(targetName)) {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                targetName = userInfo == null ? "" : userInfo.getName();
            }
            RongCallKit.startSingleCall(extension.getContext(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        } else {
            // In group chats the caller first picks members. The picker receives the group id, the
            // current user already listed as invited, and isCall set to true. Request code 23
            // sends its answer to onActivityResult.
            Intent intent = new Intent(extension.getContext(), ChatCallSelectMemberListActivity.class);
            intent.putExtra("groupID", targetId);
            ArrayList<String> invitedMembers = new ArrayList<>();
            invitedMembers.add(RongIMClient.getInstance().getCurrentUserId());
            intent.putExtra("invitedMembers", invitedMembers);
            intent.putExtra("isCall", true);
            extension.startActivityForPluginResult(intent, 23, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        // Permissions are checked again here rather than read from grantResults. startCall runs
        // only if the microphone is now granted; otherwise the extension shows which permissions
        // were refused.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            startCall(extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
