/*
 * Turns an HTML string into trimmed plain text with Android's Html parser; null or empty input
 * gives an empty string.
 */
package com.gardarel.diaodiaole.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * 富文本工具
 */
public class HtmlUtils {

    /**
     * 去掉 html 标签，得到纯文本（如分享描述）
     */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
