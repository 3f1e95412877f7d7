// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push server here. initialize()
// records the push service; registering the app's intent service starts it with this device's client
// id (made from the package name); feedback is accepted once initialized.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    static final String APP_ID = "stand-in";
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushServiceClass;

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
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("clientId", getClientid(context));
        context.startService(intent);
    }

    String getClientid(Context context) {
        return Integer.toHexString(context.getPackageName().hashCode());
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushServiceClass != null && taskId != null && messageId != null;
    }
}
