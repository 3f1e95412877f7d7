/*
 * Adds a location-sharing entry to the plugin panel of the chat input. onClick saves the target
 * and conversation type. If location and network-state permissions are held, it opens the map
 * picker; otherwise it asks for them, and onRequestPermissionResult opens the picker after they
 * are granted. onActivityResult turns the picker's reply into a LocationMessage and sends it to
 * the saved conversation.
 */
package com.zenvirix.modules.rong.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.io.File;

public class LocationPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    /**
     * Set in onClick and used by onActivityResult to address the outgoing message.
     */
    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_menu_icon_location);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_plugin_title_location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // The picker returns a thumbnail file path, coordinates, a description and a title. The
        // path is turned into a file URI for the message's preview image.
        String localPath = data.getStringExtra("thumbImg");
        LatLng latLng = data.getParcelableExtra("latLng");
        String describe = data.getStringExtra("desc");
        String pointTitle = data.getStringExtra("title");

        LocationMessage locationMessage = LocationMessage.obtain(latLng.latitude, latLng.longitude, describe, Uri.fromFile(new File(localPath)));
        // The title has no field of its own in the message, so it is stored in the extra string.
        locationMessage.setExtra(pointTitle);

        Message message = Message.obtain(targetId, conversationType, locationMessage);
        // Uses the application context to read the localized label, since this plugin keeps no
        // context of its own.
        Context context = HuahanApplication.getAppContext();
        // The localized location title and the description are passed as the second and third
        // arguments; no send callback is given.
        RongIM.getInstance().sendLocationMessage(message, context.getString(R.string.im_plugin_title_location), describe, null);

        // A typing status is sent only in private chats, naming the location message type.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:LBSMsg");
        }
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            Intent intent = new Intent(currentFragment.getActivity(), TMapLocationActivity.class);
            // The picker is opened with chat set to true and request code 23, and its answer comes
            // back to onActivityResult.
            intent.putExtra("chat", true);
            extension.startActivityForPluginResult(intent, 23, this);
        } else {
            extension.requestPermissionForPluginResult(permissions, 0xFF, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        // Opens the same picker as onClick, but only once every requested permission is held;
        // otherwise the extension shows which ones were refused.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            Intent intent = new Intent(fragment.getActivity(), TMapLocationActivity.class);
            intent.putExtra("chat", true);
            extension.startActivityForPluginResult(intent, 23, this);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
