package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Events of one file download: start (the target path), progress in percent, completion, failure
 * (a message). Only completion must be handled; the other events are optional.
 */
public interface DownloadCallback {
    default void onStart(String filePath) {
    }

    default void onProgress(int progress) {
    }

    void onCompleted();

    default void onFailed(String msg) {
    }
}
