package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

/**
 * Converts dp and sp to pixels with the display metrics of the given context.
 */
public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
