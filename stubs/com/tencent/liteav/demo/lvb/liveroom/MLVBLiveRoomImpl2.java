// Stand-in for this app's second MLVB room instance (com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl2)
// that plays the partner stream during a PK: playing starts and stops; no video is decoded.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoomImpl2 extends MLVBLiveRoom {
    private static MLVBLiveRoomImpl2 instance;

    public static synchronized MLVBLiveRoomImpl2 sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoomImpl2();
        }
        return instance;
    }

    public void hhPKStartPlay(String playUrl, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (TextUtils.isEmpty(playUrl)) {
            handler.post(() -> callback.onError(-1, "play url is empty"));
            return;
        }
        setPlaying(true);
        handler.post(callback::onSuccess);
    }

    public void hhPKExitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        setPlaying(false);
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }
}
