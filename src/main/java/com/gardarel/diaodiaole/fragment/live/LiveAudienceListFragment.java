/*
 * Shows one tab of live streams as a paged two-column grid and opens the player when a signed-in
 * user taps an entry. requestData sends the current page index, the tab type and two values read
 * from UserSession to LiveApi.getHomePage. Every result goes to the base list's callback. Pages
 * after the first that return code 100 also go to a callback stored by the provider registered
 * with LiveListManager, which lets the player page the same list. For tab type "2", the first time
 * the tab becomes visible the code checks location permission and the location service, takes a
 * single location fix, saves it and reloads from page 1.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.live.adapter.LiveListAdapter;
import app.config.Permissions;
import app.net.api.LiveApi;
import app.adapter.GridRowAdapter;
import lib.common.live.list.LiveListManager;
import lib.common.live.list.callback.LiveListProvider;
import app.base.ui.fragment.BaseListFragment;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * Function: 直播列表
 */
public class LiveAudienceListFragment extends BaseListFragment<LiveRecordInfo> {
    /**
     * Tab type. It is replaced from the arguments in initView. "2" enables the location check, and
     * the int form keys the LiveListManager provider and becomes the player's "mark" extra.
     */
    private String type = "0";
    private TencentLocationManager locationManager;
    /**
     * Listener for the current one-shot location request; a new one is created by each
     * requestLocation call.
     */
    private LocationCallback locationListener;
    /**
     * Load-more callback handed over by the LiveListManager provider; requestData forwards later
     * pages to it.
     */
    private LoadDataCallback dataCallback;
    /**
     * Grid wrapper built in createAdapter; the provider's onRefresh notifies it, so it must exist
     * before the player asks for a refresh.
     */
    private GridRowAdapter adapter;
    // 首次可见时只检查一次定位
    private boolean needsLocationCheck = true;

    /**
     * Only "type" is read back, in initView; initView calls getArguments() without a null check,
     * so the fragment should be built through this method.
     */
    public static LiveAudienceListFragment newInstance(String type, String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("searchContent", searchContent);
        LiveAudienceListFragment fragment = new LiveAudienceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        String lng = UserSession.getLiveRoomId(getPageContext());
        String lat = UserSession.getLiveRoomKey(getPageContext());
        // The two UserSession values are passed in the lng and lat positions, and getPageIndex()
        // decides which page is fetched.
        LiveApi.getHomePage(UserSession.getUserId(getPageContext()), getPageIndex(), lng, lat, type, "", (call, response) -> {
            // The base list gets response.object whatever response.code is.
            callback.onDataLoaded(response.object);
            // Page 1 is skipped so the stored load-more callback only receives appended pages;
            // once set, dataCallback also gets any later page with code 100.
            if (1 != getPageIndex()) {
                if (dataCallback != null && 100 == response.code) {
                    dataCallback.onDataLoaded(response.object);
                }
            }
        }, (call, error) -> callback.onDataLoaded(null));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveRecordInfo> dataList) {
        LiveListAdapter liveAdapter = new LiveListAdapter(getPageContext(), dataList);
        // Two columns with 10dp spacing; the grid reports row-independent item positions back
        // through the listener.
        adapter = new GridRowAdapter(getPageContext(), liveAdapter, 2, DensityUtils.dip2px(getPageContext(),10f),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Routes the grid click into the fragment's own onItemClick, so the login
                        // check applies.
                        LiveAudienceListFragment.this.onItemClick(position);
                    }
                });
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {
        // A signed-out user goes to the login screen and no player is opened.
        if (!UserSession.isLoggedIn(getPageContext())) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
            return;
        }
        Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
        intent.putExtra("position", position);
        // The player gets the tapped position and the tab type converted by NumberUtils.toInt with
        // 0 as the fallback argument.
        intent.putExtra("mark", NumberUtils.toInt(type, 0));
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // 16 items per page; the load-more check in initView multiplies the page index by this.
        return 16;
    }

    private boolean hasLocationPermission() {
        return hasPermissions(Permissions.locationPerms);
    }

    /**
     * Each call replaces both fields, and the fix is delivered on the calling thread's Looper.
     */
    private void requestLocation() {
        locationListener = new LocationCallback();
        locationManager = TencentLocationManager.getInstance(getPageContext());
        locationManager.requestSingleFreshLocation(null, locationListener, Looper.myLooper());
    }

    private void promptOpenLocation() {
        // The outcome comes back through onPermissionsGranted or onPermissionsDenied.
        requestPermission(getString(R.string.please_open_location), Permissions.locationPerms);
    }

    private void showLocationErrorDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getPageContext());
        builder.setTitle(R.string.tip);
        builder.setContent(getString(R.string.tmap_location_error));
        builder.setPositiveTextColor(R.color.main_base_color);
        builder.setPositiveText(R.string.sure);
        // The dialog cannot be dismissed by back or outside taps, only by its button.
        builder.setCancelable(false);
        builder.setOnActionClickListener((dialog, dialogAction) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == dialogAction) {
                // 如果定位失败，打开设置Activity
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 11 is also used by the app-settings dialog, so onActivityResult
                // handles both returns the same way.
                startActivityForResult(intent, 11);
            }
        });
        builder.show();
    }

    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        Log.i("mira", "permissionsDenied==");
        // After a denial, this offers the system app settings, again with request code 11.
        pub.devrel.easypermissions.AppSettingsDialog.Builder dialogBuilder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(this);
        dialogBuilder.setTitle(R.string.please_open_location);
        dialogBuilder.setRationale(getString(R.string.please_open_location));
        dialogBuilder.setRequestCode(11);
        dialogBuilder.build().show();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        Log.i("mira", "permissionsGranted==");
        // 确保获得定位权限
        if (hasLocationPermission()) {
            requestLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页面返回后，确保获得定位权限再定位
        if (11 == requestCode && hasLocationPermission()) {
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationListener is set together with locationManager in requestLocation, so both are
        // non-null here.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before any check, so a denied permission or a failed location is not
        // retried when the tab becomes visible again.
        if (isVisibleToUser && "2".equals(type) && needsLocationCheck) {
            needsLocationCheck = false;
            if (!hasLocationPermission()) {
                promptOpenLocation();
                return;
            }
            // 判断定位是否可用
            if (!AppUtils.isLocationEnabled(getPageContext())) {
                // If the location service is off, the user is sent to the dialog instead of taking
                // a fix.
                showLocationErrorDialog();
            } else {
                requestLocation();
            }
        }
    }

    /**
     * One-shot listener: it unregisters on its first callback.
     */
    private class LocationCallback implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Unregisters first, so later updates cannot trigger a second reload or dialog.
            locationManager.removeUpdates(locationListener);
            if (error == TencentLocation.ERROR_OK) {
                String lat = location.getLatitude() + "";
                String lng = location.getLongitude() + "";
                // Coordinates are turned into strings by concatenation and saved in lat, lng
                // order.
                UserSession.saveLiveInfo(getPageContext(), lat, lng);
                // 重新请求附近数据
                setPageIndex(1);
                onPageLoad();
            } else {
                showLocationErrorDialog();
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }

    @Override
    protected void initView() {
        super.initView();
        //隐藏标题栏
        getTopViewManager().getTopLayout().removeAllViews();
        // Assumes arguments were set by newInstance.
        type = getArguments().getString("type");
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the empty view returns the list to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The provider is keyed by the numeric tab type, so a second fragment with the same type
        // replaces the first registration.
        LiveListManager.getInstance().setListProvider(NumberUtils.toInt(type, 0), new LiveListProvider() {
            @Override
            public void onRefresh() {//刷新列表
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestData(LoadDataCallback callback) {//加载更多
                int currentPageIndex = getPageIndex();
                // Loads the next page only when the list holds exactly currentPage * getPageSize() items; for
                // example, page 2 with 32 items. The callback is stored so requestData can hand
                // that page's data back.
                if (LiveAudienceListFragment.this.getPageDataList() != null
                        && LiveAudienceListFragment.this.getPageDataList().size() == currentPageIndex * getPageSize()) {
                    dataCallback = callback;
                    // Pre-increment. For example, page 2 holding 32 items moves to page 3, while
                    // page 2 holding 27 items means the last page was short and nothing is
                    // requested.
                    setPageIndex(++currentPageIndex);
                    onPageLoad();
                }
            }

            @Override
            public List<LiveRecordInfo> getDataList() {
                return LiveAudienceListFragment.this.getPageDataList();
            }
        });
        // Starts the first load.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
