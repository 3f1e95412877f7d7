package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Hands one result (any object, often null) back to the caller of a popup or helper.
 */
public interface ResultCallback {
    void onResult(Object result);
}
