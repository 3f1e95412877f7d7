/*
 * Shows a paged list of fishing grounds, filtered by the "mark" extra and an optional search word.
 * getListData picks the loading path. For mark "4" with location permission, it first asks for one
 * fresh location fix, saves it to the session and then loads; every other case loads at once.
 * loadData uses one endpoint for mark "0" and another for all other marks. Each reports a list, an
 * empty list on code 101, or null on any other code or error. Tapping a row opens the details
 * screen with that row's joinID.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.config.Permissions;
import app.net.api.FishingApi;
import app.fish.adapter.FishingOrderAdapter;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishGroundListActivity extends BaseListActivity<FishingPlatformOrderInfo> {
    /**
     * "0" selects the farm list request that sends page size; "4" adds the location step; any
     * other value is passed to the second endpoint.
     */
    private String mark;
    private TencentLocationManager locationManager;
    /**
     * Never null: a missing extra becomes an empty string.
     */
    private String searchContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getStringExtra("mark");
        String searchWord = getIntent().getStringExtra("searchContent");
        searchContent = TextUtils.isEmpty(searchWord) ? "" : searchWord;
        locationManager = TencentLocationManager.getInstance(getPageContext());
        getTopViewManager().getTitleTextView().setText(R.string.main_fish_all_fish);

        getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
        // Opens search with type "18" and the current mark.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> startActivity(new Intent(getPageContext(), SearchActivity.class).putExtra("type", "18").putExtra("mark", mark)));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void loadData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback statusCallback) {
        String liveRoomId = UserSession.getLiveRoomId(getPageContext()), liveRoomKey = UserSession.getLiveRoomKey(getPageContext());
        if ("0".equals(mark)) {
            // 全部
            addRequestCallToMap("allBasan", FishingApi.getFishingFarmList(getPageIndex(), getPageSize(), liveRoomId, liveRoomKey, searchContent, (tag, response) -> {
                int code = response.code;
                if (100 == code) {
                    statusCallback.onDataLoaded(response.object);
                } else if (101 == code) {
                    // Code 101 gives an empty list rather than null, which keeps "no results"
                    // apart from failure.
                    statusCallback.onDataLoaded(new ArrayList<>());
                } else {
                    statusCallback.onDataLoaded(null);
                }
            }, (tag, e) -> statusCallback.onDataLoaded(null)));
        } else {
            // This endpoint gets the page index as a string and no page size.
            addRequestCallToMap("getFishAll", FishingApi.getFishFrameList(getPageIndex() + "", liveRoomId, liveRoomKey, searchContent, mark, (tag, response) -> {
                int code = response.code;
                if (code == 100) {
                    statusCallback.onDataLoaded(response.object);
                } else if (code == 101) {
                    statusCallback.onDataLoaded(new ArrayList<>());
                } else {
                    statusCallback.onDataLoaded(null);
                }
            }, (tag, e) -> statusCallback.onDataLoaded(null)));
        }
    }

    private boolean hasLocationPermission() {
        return hasPermissions(Permissions.locationPerms);
    }

    private void requestLocation(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback statusCallback) {
        // The list loads whether or not the fix succeeds; coordinates are saved only on ERROR_OK.
        int error = locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                if (i == TencentLocation.ERROR_OK) {
                    String lat = "" + tencentLocation.getLatitude();
                    String lng = "" + tencentLocation.getLongitude();
                    UserSession.saveLiveInfo(getPageContext(), lat, lng);
                }
                Log.e("dev", "onLocationChanged==");
                loadData(statusCallback);
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        }, Looper.getMainLooper());
        // A non-zero return means the request did not start, so no callback will come and the data
        // is loaded straight away.
        if (error != 0) {
            loadData(statusCallback);
        }
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback statusCallback) {
        // 附近
        if ("4".equals(mark)) {
            if (hasLocationPermission()) {
                requestLocation(statusCallback);
            } else {
                loadData(statusCallback);
            }
        } else {
            loadData(statusCallback);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> infos) {
        return new FishingOrderAdapter(getPageContext(), infos);
    }

    @Override
    protected void onItemClick(int position) {
        // The position indexes into the loaded page data.
        startActivity(new Intent(getPageContext(), FishGroundDetailsActivity.class).putExtra("joinID", getPageDataList().get(position).getJoinID()));
    }

    @Override
    protected int getPageSize() {
        // Sent only by the mark "0" request.
        return 16;
    }

}
