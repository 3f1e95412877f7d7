package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reverses EncodeUtils: Base64 text back to the UTF-8 string. Text that is not Base64 gives "".
 */
public class DecodeUtils {
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
