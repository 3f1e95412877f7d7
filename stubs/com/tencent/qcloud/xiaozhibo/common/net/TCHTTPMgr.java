package com.tencent.qcloud.xiaozhibo.common.net;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Xiaozhibo (live demo) HTTP manager: only its result callback, which
 * the app's live login reports through.
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }
}
