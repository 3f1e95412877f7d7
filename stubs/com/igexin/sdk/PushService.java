// Stand-in for the Getui push SDK (com.igexin.sdk.PushService): the SDK's long-lived push service.
// There is no push server here, so the service does nothing and is not kept running.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
