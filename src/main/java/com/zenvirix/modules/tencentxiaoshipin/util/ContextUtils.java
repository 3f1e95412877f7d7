/*
 * Provides a static init(Context) hook whose body does no work.
 */
package com.zenvirix.modules.tencentxiaoshipin.util;

import android.content.Context;

public class ContextUtils {
    public static void init(Context context) {
    }
}
