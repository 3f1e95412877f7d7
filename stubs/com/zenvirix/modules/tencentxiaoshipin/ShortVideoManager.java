package com.zenvirix.modules.tencentxiaoshipin;

/**
 * Stand-in for the short-video module's SDK session (Tencent UGC kit, not served here): the app only
 * releases it on logout. There is no SDK session to hold, so release drops the shared instance.
 */
public class ShortVideoManager {
    private static ShortVideoManager instance;

    public static synchronized ShortVideoManager getInstance() {
        if (instance == null) {
            instance = new ShortVideoManager();
        }
        return instance;
    }

    public void release() {
        synchronized (ShortVideoManager.class) {
            instance = null;
        }
    }
}
