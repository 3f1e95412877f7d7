// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.object.result.SearchResultObject): a
// place search answer; SearchResultData is one place.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject {
    public int status;
    public int count;
    public List<SearchResultData> data = new ArrayList<>();

    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public LatLng latLng;
        public AdInfo ad_info = new AdInfo();
    }

    public static class AdInfo {
        public String province = "";
        public String city = "";
        public String district = "";
    }
}
