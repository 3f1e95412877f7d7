package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Share and login through WeChat / QQ. Stand-in: the WeChat and QQ SDKs are not part of this build,
 * so a share is reported failed (as when the app is not installed) through
 * {@link Event.ThirdShareEvent} (result 2), and a login is never completed, so no
 * {@link Event.ThirdLoginEvent} is posted.
 */
public class HHSoftThirdTools {
    private static final String TAG = "HHSoftThirdTools";
    private static HHSoftThirdTools instance;

    public enum ThirdLoginType {
        WECHAT
    }

    public static synchronized HHSoftThirdTools getInstance() {
        if (instance == null) {
            instance = new HHSoftThirdTools();
        }
        return instance;
    }

    /**
     * shareType 0 WeChat, 1 WeChat Moments, 2 QQ, 3 QQ Zone.
     */
    public void thirdShare(int shareType, HHSoftShareInfo info) {
        Log.i(TAG, "thirdShare " + shareType + ": share SDK not available");
        EventBus.getDefault().post(new Event.ThirdShareEvent(2));
    }

    public void thirdLogin(Activity activity, ThirdLoginType loginType) {
        Log.i(TAG, "thirdLogin " + loginType + ": login SDK not available");
    }
}
