package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's package name and version name.
 */
public class AppInfoUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The manifest's versionName, "" if the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
