package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * An id of this device, used as the push token when the push SDK gives none.
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
