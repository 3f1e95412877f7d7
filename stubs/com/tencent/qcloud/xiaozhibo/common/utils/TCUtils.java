// Stand-in for the Tencent Xiaozhibo demo module (common.utils.TCUtils): time formatting.
package com.tencent.qcloud.xiaozhibo.common.utils;

import java.util.Locale;

public class TCUtils {
    /** Seconds as HH:MM:SS. */
    public static String formattedTime(long second) {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
