package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Reports which action a view offered was chosen (the action's name).
 */
public interface ActionCallback {
    void onAction(Object action);
}
