package com.zenvirix.hhsoftsdkkit.picture.util;

import com.zenvirix.hhsoftsdkkit.picture.tools.StorageUtils;

public final class PictureDirUtils {
    private PictureDirUtils() {
    }

    /**
     * Under scoped storage an app may write only into the standard public folders themselves, so
     * pictures go straight into Pictures/ instead of an own sub folder.
     */
    public static boolean usePicturesRoot() {
        return StorageUtils.isScopedStorage();
    }
}
