/*
 * Callback for the result of sending a room text message from the anchor camera screen. Both
 * outcomes only write a debug log line under the anchor activity's tag; the activity and the UI
 * are left unchanged.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.util.Log;

import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;

class AnchorCameraMsgCallback implements IMLVBLiveRoomListener.SendRoomTextMsgCallback {
    final TCLiveAnchorCameraActivity activity;

    AnchorCameraMsgCallback(TCLiveAnchorCameraActivity context) {
        activity = context;
    }

    @Override
    public void onError(int errCode, String errInfo) {
        Log.d(TCLiveAnchorCameraActivity.TAG, "sendRoomTextMsg error:");
    }

    @Override
    public void onSuccess() {
        Log.d(TCLiveAnchorCameraActivity.TAG, "sendRoomTextMsg success:");
    }
}
