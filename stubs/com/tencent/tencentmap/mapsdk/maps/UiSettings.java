// Stand-in for the Tencent Map SDK (com.tencent.tencentmap.mapsdk.maps.UiSettings): gesture switches.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public boolean rotateGesturesEnabled = true;
    public boolean tiltGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
