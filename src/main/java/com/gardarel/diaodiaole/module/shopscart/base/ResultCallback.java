/*
 * Reports a request's outcome as either an error response or success data.
 */
package com.gardarel.diaodiaole.module.shopscart.base;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

public interface ResultCallback<T> {
    void onError(HHSoftBaseResponse response);

    void onSuccess(Object data);
}
