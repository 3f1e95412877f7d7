// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.httpresponse.Poi): a place near a
// reverse-geocoded point.
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String id;
    public String title;
    public String address;
    public LatLng latLng;
    public double _distance;
}
