package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text that goes between app and server (share passwords, pay fields): Base64 of the
 * UTF-8 bytes, without line breaks. DecodeUtils reverses it.
 */
public class EncodeUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
