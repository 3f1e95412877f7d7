/*
 * Adds an image and video picker to the plugin panel of the chat input. onClick saves the
 * extension, target id and conversation type. It then opens the library's PictureSelectorActivity
 * if storage and camera permissions are held, and asks for them first if not. The picker's result
 * comes back to onActivityResult, which decodes a JSON map of picked items and sends each one to
 * the saved conversation. These saved fields tie the result back to the chat the user was in.
 */
package com.zenvirix.modules.rong.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardarel.diaodiaole.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImagePlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    /**
     * Kept from onClick so that onActivityResult can read the burn-after-read state when the
     * result arrives.
     */
    RongExtension extension;
    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_menu_icon_image);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_title_image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // sendOrigin chooses whether the full-size file is sent; it defaults to false when absent.
        boolean isSendOriginal = data.getBooleanExtra("sendOrigin", false);
        String imageJson = data.getStringExtra("android.intent.extra.RETURN_RESULT");

        Gson gson = new Gson();
        // Each key is a URI string and each value is a media kind. A LinkedHashMap keeps entries
        // in the order the JSON lists them, so items are sent in that order.
        Type type = new TypeToken<LinkedHashMap<String, Integer>>() {
        }.getType();
        LinkedHashMap<String, Integer> map = gson.fromJson(imageJson, type);

        // Read once, so every item from one pick is sent with the same burn-after-read setting.
        boolean isBurnAfterRead = extension.isFireStatus();

        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            int type2 = entry.getValue();
            String uriPath = entry.getKey();
            // Kind 1 is sent as an image and kind 3 through the media manager; any other kind is
            // skipped. Each item is sent as its own one-element list. In private chats, each send
            // is followed by a typing status that names the message type.
            switch (type2) {
                case 1:
                    SendImageManager.getInstance().sendImages(conversationType, targetId, Collections.singletonList(Uri.parse(uriPath)), isSendOriginal, isBurnAfterRead, 30L);
                    if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                        RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:ImgMsg");
                    }
                    break;
                case 3:
                    SendMediaManager.getInstance().sendMedia(conversationType, targetId, Collections.singletonList(Uri.parse(uriPath)), isSendOriginal, isBurnAfterRead, 10L);
                    if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                        RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:SightMsg");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        this.extension = extension;

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // With every permission held the picker opens at once with request code 23. Otherwise the
        // extension asks for them and the answer comes to onRequestPermissionResult.
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), PictureSelectorActivity.class), 23, this);
        } else {
            extension.requestPermissionForPluginResult(permissions, 0xFF, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            // Same launch as in onClick, reached only once every requested permission is held.
            extension.startActivityForPluginResult(new Intent(fragment.getActivity(), PictureSelectorActivity.class), 23, this);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
