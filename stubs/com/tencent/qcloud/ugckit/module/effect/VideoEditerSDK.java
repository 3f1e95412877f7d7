// Stand-in for the Tencent UGCKit module (module.effect.VideoEditerSDK): holds the editor, the video
// being edited and its cut range.
package com.tencent.qcloud.ugckit.module.effect;

import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class VideoEditerSDK {
    private static VideoEditerSDK instance;
    private TXVideoEditer editer;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private long cutterStartTime;
    private long cutterEndTime;

    public static synchronized VideoEditerSDK getInstance() {
        if (instance == null) {
            instance = new VideoEditerSDK();
        }
        return instance;
    }

    public void initSDK() {
        if (editer == null) {
            editer = new TXVideoEditer(UGCKit.getAppContext());
        }
    }

    public TXVideoEditer getEditer() {
        return editer;
    }

    public void setTXVideoInfo(TXVideoEditConstants.TXVideoInfo info) {
        videoInfo = info;
    }

    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        return videoInfo;
    }

    public void setCutterStartTime(long startTime, long endTime) {
        cutterStartTime = startTime;
        cutterEndTime = endTime;
        if (editer != null) {
            editer.setCutFromTime(startTime, endTime);
        }
    }

    public long getCutterStartTime() {
        return cutterStartTime;
    }

    public long getCutterEndTime() {
        return cutterEndTime;
    }

    public void releaseSDK() {
        editer = null;
        videoInfo = null;
    }
}
