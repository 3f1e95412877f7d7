// Stand-in for the Tencent Location SDK (com.tencent.map.geolocation.TencentLocation): a location fix.
package com.tencent.map.geolocation;

/**
 * Unlike the real SDK, where TencentLocation is an interface, this stub is a class holding only
 * the coordinates.
 */
public class TencentLocation {
    public static final int ERROR_OK = 0;
    private final double latitude;
    private final double longitude;

    public TencentLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
