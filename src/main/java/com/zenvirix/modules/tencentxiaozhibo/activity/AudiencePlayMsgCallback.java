/*
 * Callback for the result of sending a room text message from the audience play screen. Both
 * outcomes only write a debug log line, under a fixed tag rather than the activity's tag.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.util.Log;

import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;

class AudiencePlayMsgCallback implements IMLVBLiveRoomListener.SendRoomTextMsgCallback {
    final TCLiveAudiencePlayActivity activity;

    AudiencePlayMsgCallback(TCLiveAudiencePlayActivity context) {
        activity = context;
    }

    @Override
    public void onError(int errCode, String errInfo) {
        Log.d("cgx", "sendRoomTextMsg error:");
    }

    @Override
    public void onSuccess() {
        Log.d("cgx", "sendRoomTextMsg success:");
    }
}
