/*
 * Callback for the result of sending a room text message from the audience screen. Success and
 * failure each only write a debug log line under the audience activity's tag, with no effect on
 * the UI.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.util.Log;

import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;

class AudienceMsgCallback implements IMLVBLiveRoomListener.SendRoomTextMsgCallback {
    final TCLiveAudienceActivity activity;

    AudienceMsgCallback(TCLiveAudienceActivity context) {
        activity = context;
    }

    @Override
    public void onError(int errCode, String errInfo) {
        Log.d(TCLiveAudienceActivity.TAG, "sendRoomTextMsg error:");
    }

    @Override
    public void onSuccess() {
        Log.d(TCLiveAudienceActivity.TAG, "sendRoomTextMsg success:");
    }
}
