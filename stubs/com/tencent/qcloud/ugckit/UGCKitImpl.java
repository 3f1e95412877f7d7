// Stand-in for the Tencent UGCKit module (com.tencent.qcloud.ugckit.UGCKitImpl): same application
// context as UGCKit.
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKitImpl {
    public static Context getAppContext() {
        return UGCKit.getAppContext();
    }
}
