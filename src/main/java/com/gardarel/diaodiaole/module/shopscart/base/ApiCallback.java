/*
 * Receives the outcome of a cart request: either the failed Call with its Throwable, or the parsed
 * response.
 */
package com.gardarel.diaodiaole.module.shopscart.base;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

public interface ApiCallback {
    void onFailure(retrofit2.Call<String> call, Throwable t);

    void onResponse(retrofit2.Call<String> call, HHSoftBaseResponse response);
}
