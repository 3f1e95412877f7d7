package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * State of a page's load view: loading, content shown, failed, or no data.
 */
public enum HHSoftLoadStatus {
    LOADING,
    SUCCESS,
    FAILED,
    NODATA
}
