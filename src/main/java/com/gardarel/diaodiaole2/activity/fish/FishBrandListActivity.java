/*
 * Lists farms near the user in pages. getListData first checks the location permission, then asks
 * for a single location fix. A good fix stores the coordinates and loads the page, sending the
 * page index and coordinates as strings. Code 100 delivers the data, 101 an empty list, and any
 * other code or an error delivers null. A failed fix, a denied permission or a return from
 * settings all retry through request code 10. Tapping an item needs a login and opens the detail
 * screen with the farm's join ID.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.adapter.item.FishingBasanAdapter;
import app.net.api.FishingApi;
import app.config.Permissions;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishBrandListActivity extends BaseListActivity<FishingPlatformOrderInfo> {
    private double latitude = 0;
    private double longitude = 0;

    private TencentLocationManager locationManager;

    /**
     * Given by the base class in getListData; each response path calls onDataLoaded once.
     */
    private com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback listProxy;

    /**
     * Registers the request under the tag "allBasan". A 101 code delivers an empty list, not null,
     * so it is told apart from a failed request.
     */
    private void loadNearbyBrands() {
        addRequestCallToMap("allBasan", FishingApi.getFishFrameList(getPageIndex() + "", latitude + "", longitude + "", "", "3", (tag, response) -> {
            if (100 == response.code) {
                listProxy.onDataLoaded(response.object);
            } else if (101 == response.code) {
                listProxy.onDataLoaded(new ArrayList<>());
            } else {
                listProxy.onDataLoaded(null);
            }
        }, (tag, error) -> {
            listProxy.onDataLoaded(null);
        }));
    }

    /**
     * Checks only the runtime permission. When it is missing, it asks for it and returns false, so
     * the load waits for onPermissionsGranted.
     */
    private boolean checkLocationEnabled() {
        if (!hasPermissions(Permissions.locationPerms)) {
            requestPermission(getString(R.string.please_open_location), Permissions.locationPerms);
            return false;
        }
        return true;
    }

    /**
     * Asks for one fix on the main looper. A success loads the current page; any other error code
     * shows a dialog that can open the system location settings.
     */
    private void requestLocation() {
        locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }

            @Override
            public void onLocationChanged(TencentLocation location, int err, String reason) {
                if (err == TencentLocation.ERROR_OK) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    loadNearbyBrands();
                } else {
                    CommonDialog.Builder alert = new CommonDialog.Builder(getPageContext());
                    alert.setTitle(R.string.tip);
                    alert.setContent(getString(R.string.tmap_location_error));
                    alert.setPositiveTextColor(R.color.main_base_color);
                    alert.setPositiveText(R.string.sure);
                    alert.setOnActionClickListener((dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            //进入系统设置位置界面
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Shares request code 10 with the app settings dialog, so both returns
                            // retry in onActivityResult.
                            startActivityForResult(intent, 10);
                        }
                    });
                    alert.show();
                }
            }
        }, Looper.getMainLooper());
    }

    @Override
    protected int getPageSize() {
        // Not included in the list request, which sends only the page index.
        return 16;
    }

    /**
     * Logged-out users are sent to login. Otherwise the farm's join ID is passed as "join_id",
     * which the detail screen reads for its request.
     */
    @Override
    protected void onItemClick(int position) {
        if (!UserSession.isLoggedIn(getPageContext())) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getPageContext(), FishBrandDetailActivity.class);
            intent.putExtra("join_id", getPageDataList().get(position).getJoinID());
            startActivity(intent);
        }
    }

    /**
     * After a denial, an app settings dialog with request code 10 is shown so the return retries
     * the load.
     */
    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        pub.devrel.easypermissions.AppSettingsDialog.Builder builder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(this);
        builder.setTitle(R.string.please_open_location);
        builder.setRationale(getString(R.string.please_open_location));
        builder.setRequestCode(10);
        builder.build().show();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> lsUserJoin) {

        return new FishingBasanAdapter(getPageContext(), lsUserJoin);
    }

    /**
     * The callback is kept before the permission check, so a later retry from a callback can still
     * deliver data.
     */
    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback listProxy) {
        this.listProxy = listProxy;
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10 == requestCode) { // 位置设置
            if (checkLocationEnabled()) {
                requestLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.main_fish_all_brand));
        locationManager = TencentLocationManager.getInstance(getPageContext());
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the no-data view only switches the state back to LOADING here.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }
}
