// Stand-in for the Tencent Location SDK (com.tencent.map.geolocation.TencentLocationManager): there is
// no positioning here, so the device's location comes from a setting: system properties app.lat and
// app.lng (degrees), default 39.908823, 116.39747. A single request answers once; updates answer every
// interval until removeUpdates. Answers arrive on the given Looper (else the main one).
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    private static TencentLocation currentLocation() {
        double lat = Double.parseDouble(System.getProperty("app.lat", "39.908823"));
        double lng = Double.parseDouble(System.getProperty("app.lng", "116.39747"));
        return new TencentLocation(lat, lng);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener) {
        return requestSingleFreshLocation(request, listener, Looper.getMainLooper());
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(
                () -> listener.onLocationChanged(currentLocation(), TencentLocation.ERROR_OK, "OK"));
        // Always returns 0 in this stub, while the real manager returns a nonzero code for setup
        // errors such as a missing key or native library.
        return 0;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (updates.get(listener) != this) {
                    return;
                }
                listener.onLocationChanged(currentLocation(), TencentLocation.ERROR_OK, "OK");
                if (updates.get(listener) == this) {
                    mainHandler.postDelayed(this, Math.max(1000, request.interval));
                }
            }
        };
        updates.put(listener, tick);
        mainHandler.post(tick);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable tick = updates.remove(listener);
        if (tick != null) {
            mainHandler.removeCallbacks(tick);
        }
    }
}
