// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.object.result.Geo2AddressResultObject):
// a reverse-geocoding answer.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Geo2AddressResultObject {
    /**
     * This stub's TencentSearch never sets status or message, unlike replies from the real
     * service, so they stay 0 and the fixed text.
     */
    public int status;
    public String message = "query ok";
    public ReverseAddressResult result = new ReverseAddressResult();

    public static class ReverseAddressResult {
        public LatLng location;
        public String address = "";
        public AddressComponent address_component = new AddressComponent();
        public int poi_count;
        public List<Poi> pois = new ArrayList<>();
    }
}
