/*
 * Adds a video-call entry to the chat extension panel. When tapped, it records the current
 * conversation, checks storage and camera permissions, and then either starts a one-to-one video
 * call or opens a member picker for a group call. onClick saves the conversation type, target id
 * and context in fields that startCall and onActivityResult read later, so onClick must run before
 * them. If permissions are missing, the grant result returns through onRequestPermissionResult,
 * which resumes at startCall. For non-private conversations, the picked members return through
 * onActivityResult, which starts a multi-party video call.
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

public class VideoCallPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    /**
     * These fields are filled by onClick and read by the later callbacks, which receive no
     * conversation of their own.
     */
    Context context;
    Conversation.ConversationType conversationType;
    String targetId;
    /**
     * The name is kept between clicks and is cleared in onClick only when the conversation target
     * changes.
     */
    String targetName;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_menu_icon_video);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_title_video);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        // A null intent means the picker returned no data, so no call starts. The request and
        // result codes are not checked.
        if (intent != null) {
            ArrayList<String> invited = intent.getStringArrayListExtra("invited");
            RongCallKit.startMultiCall(context, conversationType, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, invited);
        }
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // The name is cleared only if a previous target existed and differs from the new one, so
        // startCall looks the name up again for the new conversation.
        if (!TextUtils.isEmpty(targetId) && !targetId.equals(rongExtension.getTargetId())) {
            targetName = "";
        }
        conversationType = rongExtension.getConversationType();
        targetId = rongExtension.getTargetId();
        context = rongExtension.getContext();
        // The call proceeds directly only when all three permissions are already granted.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permissions)) {
            startCall(rongExtension);
        } else {
            // Passing this plugin as the callback routes the user's answer to
            // onRequestPermissionResult.
            rongExtension.requestPermissionForPluginResult(permissions, 0xFF, this);
        }
    }

    private void startCall(RongExtension rongExtension) {
        // Private conversations call the target directly; every other conversation type goes
        // through the member picker first.
        if (Conversation.ConversationType.PRIVATE == conversationType) {
            if (TextUtils.isEmpty(targetName)) {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                // A user missing from the info cache leaves the name as an empty string rather
                // than null.
                targetName = userInfo == null ? "" : userInfo.getName();
            }
            RongCallKit.startSingleCall(rongExtension.getContext(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        } else {
            Intent intent = new Intent(rongExtension.getContext(), ChatCallSelectMemberListActivity.class);
            intent.putExtra("groupID", targetId);
            ArrayList<String> selected = new ArrayList<>();
            // The current user is placed in the preselected list, so the picker starts with the
            // caller already included.
            selected.add(RongIMClient.getInstance().getCurrentUserId());
            intent.putExtra("invitedMembers", selected);
            intent.putExtra("isCall", true);
            // The picker's result comes back to this plugin's onActivityResult under request code
            // 23.
            rongExtension.startActivityForPluginResult(intent, 23, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, String[] permissions,
                                             int[] grantResults) {
        // This re-checks the actual permission state instead of reading grantResults. The call
        // starts only if every requested permission is now held.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            startCall(rongExtension);
        } else {
            String deniedPermissions = PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults);
            rongExtension.showRequestPermissionFailedAlter(deniedPermissions);
        }
        // Returns true in both branches.
        return true;
    }
}
