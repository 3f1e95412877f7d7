package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Receives one page of list data; null means the request failed.
 * Callers hand over the reply's object as it comes (a raw HHSoftBaseResponse gives Object), so the
 * argument is that List&lt;T&gt; typed as Object; receivers cast it.
 */
public interface LoadDataCallback<T> {
    void onDataLoaded(Object list);
}
