// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push server here. initialize()
// records the push service; registering the app's intent service starts it with this device's client
// id (made from the package name); feedback is accepted once initialized. transmit() plays the push
// server: it hands a pass-through message to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    static final String APP_ID = "stand-in";
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.pushServiceClass = pushServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (pushServiceClass == null) {
            return;
        }
        intentServiceClass = serviceClass;
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("clientId", getClientid(context));
        context.startService(intent);
    }

    /** The push server's pass-through message; false (nothing delivered) before an intent service is registered. */
    public boolean transmit(Context context, String taskId, String messageId, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        context.startService(new Intent(context, intentServiceClass).putExtra("taskid", taskId)
                .putExtra("messageid", messageId).putExtra("payload", payload));
        return true;
    }

    String getClientid(Context context) {
        return Integer.toHexString(context.getPackageName().hashCode());
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushServiceClass != null && taskId != null && messageId != null;
    }
}
