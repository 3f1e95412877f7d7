// Stand-in for the Tencent Map SDK (com.tencent.tencentmap.mapsdk.maps.model.Marker): a marker the
// map keeps (drawn as nothing).
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    public final MarkerOptions options;
    public BitmapDescriptor icon;
    public boolean clickable;
    public Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
