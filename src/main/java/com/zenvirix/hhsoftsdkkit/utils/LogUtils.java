package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Log;

/**
 * Logcat output: log at info level, error at error level.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
