// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.TencentSearch): instead of Tencent's
// web service, it answers from a small in-memory list of places (PLACES; a few around the default
// location, more may be added). geo2address: the places within the radius, nearest first, paged, and
// the nearest place's province/city/district; search: the places whose title or address holds the
// keyword, within the boundary, paged. Answers arrive on the main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    public static final List<SearchResultObject.SearchResultData> PLACES = new ArrayList<>();

    static {
        place("1", "天安门", "北京市东城区长安街", "北京市", "北京市", "东城区", 39.908823, 116.39747);
        place("2", "王府井", "北京市东城区王府井大街", "北京市", "北京市", "东城区", 39.914700, 116.410900);
        place("3", "北海公园", "北京市西城区文津街1号", "北京市", "北京市", "西城区", 39.925300, 116.389500);
    }

    private static void place(String id, String title, String address, String province, String city,
                              String district, double lat, double lng) {
        SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
        data.id = id;
        data.title = title;
        data.address = address;
        data.ad_info.province = province;
        data.ad_info.city = city;
        data.ad_info.district = district;
        data.latLng = new LatLng(lat, lng);
        PLACES.add(data);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static List<SearchResultObject.SearchResultData> nearest(LatLng center, double radius) {
        List<SearchResultObject.SearchResultData> found = new ArrayList<>();
        for (SearchResultObject.SearchResultData place : PLACES) {
            if (center == null || distance(center, place.latLng) <= radius) {
                found.add(place);
            }
        }
        if (center != null) {
            found.sort((a, b) -> Double.compare(distance(center, a.latLng), distance(center, b.latLng)));
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result.location = param.location;
        // The address comes from the nearest listed place within 50 km, not from the point itself
        // as the real reverse geocoder gives it. When no place is that close, the address and its
        // components keep their empty defaults.
        List<SearchResultObject.SearchResultData> near = nearest(param.location, 50000);
        if (!near.isEmpty()) {
            SearchResultObject.SearchResultData first = near.get(0);
            answer.result.address = first.address;
            answer.result.address_component.nation = "中国";
            answer.result.address_component.province = first.ad_info.province;
            answer.result.address_component.city = first.ad_info.city;
            answer.result.address_component.district = first.ad_info.district;
        }
        if (param.getPoi) {
            List<SearchResultObject.SearchResultData> inRadius = nearest(param.location, param.poiOptions.radius);
            for (SearchResultObject.SearchResultData place : page(inRadius, param.poiOptions.pageIndex, param.poiOptions.pageSize)) {
                Poi poi = new Poi();
                poi.id = place.id;
                poi.title = place.title;
                poi.address = place.address;
                poi.latLng = place.latLng;
                poi._distance = param.location == null ? 0 : distance(param.location, place.latLng);
                answer.result.pois.add(poi);
            }
            answer.result.poi_count = inRadius.size();
        }
        // Every answer comes back as onSuccess with status 0, and onFailure is never called. The
        // real SDK reports network or service failures through onFailure.
        mainHandler.post(() -> listener.onSuccess(0, answer));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void search(SearchParam param, HttpResponseListener listener) {
        SearchResultObject answer = new SearchResultObject();
        LatLng center = param.boundary == null ? null : param.boundary.point;
        double radius = param.boundary == null ? Double.MAX_VALUE : param.boundary.r;
        List<SearchResultObject.SearchResultData> matched = new ArrayList<>();
        for (SearchResultObject.SearchResultData place : nearest(center, radius)) {
            String keyword = param.keyword == null ? "" : param.keyword.trim();
            if (place.title.contains(keyword) || place.address.contains(keyword)) {
                matched.add(place);
            }
        }
        answer.count = matched.size();
        answer.data = page(matched, param.pageIndex, param.pageSize);
        mainHandler.post(() -> listener.onSuccess(0, answer));
    }
}
