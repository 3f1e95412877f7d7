// Stand-in for the Tencent UGCKit module (com.tencent.qcloud.ugckit.UGCKit): gives the kit the
// application context (the running Application).
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("UGCKit not initialised", e);
            }
        }
        return appContext;
    }
}
