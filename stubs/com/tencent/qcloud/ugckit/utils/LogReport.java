// Stand-in for the Tencent UGCKit module (utils.LogReport): the demo's usage reporting, here written to
// the log only.
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

public class LogReport {
    private static final String TAG = "LogReport";
    private static LogReport instance;

    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    public void uploadLogs(String action, long errCode, String errInfo) {
        Log.i(TAG, action + " " + errCode + " " + errInfo);
    }

    public void reportVodPlaySucc(int event) {
        Log.i(TAG, "vod play success " + event);
    }

    public void reportVodPlayFail(int event) {
        Log.i(TAG, "vod play fail " + event);
    }

    public void reportPublishVideo(TXUGCPublishTypeDef.TXPublishResult result) {
        Log.i(TAG, "publish " + result.retCode + " " + result.descMsg);
    }
}
