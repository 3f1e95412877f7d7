package com.zenvirix.hhsoftsdkkit.picture.tools;

import android.os.Build;

public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * From Android 10 (Q) on, apps see shared storage through scoped storage: other apps' files
     * are reached through content Uris, not raw paths.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
