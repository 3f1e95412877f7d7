/*
 * Lets the user pick a place on a Tencent map. It takes one location fix, centres the map there
 * and lists nearby points of interest from a reverse-geocoding search around the map centre.
 * Moving the map, picking a point on the search screen or tapping the recenter button changes the
 * centre, and each finished camera move starts a new first-page search unless an item click turned
 * that off. The list loads 16 results per page and fetches the next page when scrolled to the end.
 * Tapping an item either snapshots the map for chat or returns the place as the activity result.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.gardarel.diaodiaole.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.common.map.tencent.adapter.PoiListAdapter;
import app.base.ui.activity.BaseActivity;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯地图定位activity
 *
 */
public class TMapLocationActivity extends BaseActivity {
    private MapView mapView;
    private TencentMap tencentMap;
    /**
     * Centre for the next search, also handed to the search screen; replaced by location fixes,
     * camera moves, list picks and search-screen results.
     */
    private LatLng selectedLatLng;
    private PoiListAdapter poiAdapter;
    private List<Poi> poiList = new ArrayList<Poi>();
    /**
     * True from the start of a search until its response or failure arrives; while set, scrolling
     * does not request another page.
     */
    private boolean loading = false;
    private HHSoftRefreshListView poiListView;
    private ImageView recenterButton;
    /**
     * Cleared by an item click so that the camera move it causes does not start a new search and
     * reset the list; onCameraChangeFinished sets it back to true.
     */
    private boolean searchOnCameraChange = true;
    /**
     * Page of the current search, starting at 1; reset to 1 on each searching camera move and
     * raised by one when the list is scrolled to the end.
     */
    private int pageIndex = 1;
    private LinearLayout searchLayout;
    private LatLng currentLatLng;
    /**
     * Data rows seen down to the bottom of the screen, with headers and footers excluded; compared
     * with the adapter count to detect the end of the list.
     */
    private int lastVisiblePosition = 0;
    private TencentLocationManager locationManager;
    private LocationUpdateListener locationListener;
    /**
     * Size of the last page received; 16, the page size, means more pages may exist.
     */
    private int pageItemCount = 0;
    /**
     * Raised for every search; a success response whose serial no longer matches is dropped, so
     * only the newest request fills the list.
     */
    private int searchSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is given each activity lifecycle call, as in these overrides; here the
        // location listener is also unregistered.
        mapView.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mapView.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        getTopViewManager().getTitleTextView().setText(R.string.tmap_location);
        View view = View.inflate(getPageContext(), R.layout.tmap_include_location_map, null);
        int dpi = ScreenUtils.getScreenHeight(getPageContext());

        searchLayout = (LinearLayout) getViewByID(view, R.id.ll_map_search);
        mapView = (MapView) getViewByID(view, R.id.mv_chat_location);
        poiListView = (HHSoftRefreshListView) getViewByID(view, R.id.lv_list);
        LinearLayout llList = (LinearLayout) getViewByID(view, R.id.ll_list);
        // The list area gets two fifths of the screen height; for example, a screen 2000 px tall
        // gives a list 800 px high.
        llList.getLayoutParams().height = dpi * 2 / 5;
        recenterButton = (ImageView) getViewByID(view, R.id.iv_chat_location);
        getContainerView().addView(view);

        searchLayout.setOnClickListener(v -> {
            // The search screen opens only once at least one POI has loaded, and it starts from
            // the current centre; its result returns in onActivityResult with request code 0.
            if (poiList.size() > 0) {
                Intent intent = new Intent(getPageContext(), TMapLocationSearchActivity.class);
                intent.putExtra("latLng", selectedLatLng);
                startActivityForResult(intent, 0);
            }
        });
        poiListView.setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.line_color)));
        poiListView.setDividerHeight(DensityUtils.dip2px(getPageContext(), 1F));
        recenterButton.setOnClickListener(v -> {
            // Does nothing until a location fix has set currentLatLng.
            if (null == currentLatLng) {
                return;
            }
            selectedLatLng = currentLatLng;
            CameraUpdate update = CameraUpdateFactory.newLatLng(selectedLatLng);
            tencentMap.moveCamera(update);
        });
        poiListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                poiListView.setFirstVisibleItem(firstVisibleItem);
                // Example: first visible 10, 8 rows visible, one header and one load-more footer
                // give 10 + 8 - 1 - 1 = 16, which equals an adapter holding 16 items, so the end
                // has been reached.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - poiListView.getFooterViewsCount() - poiListView.getHeaderViewsCount();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!loading && scrollState == SCROLL_STATE_IDLE) {
                    // Only a full last page suggests more data, so the next page is requested when
                    // scrolling stops at the end and no search is running.
                    if (pageItemCount == 16 && lastVisiblePosition == poiAdapter.getCount()) {
                        pageIndex += 1;
                        searchPois();
                    }
                }
            }
        });

        poiListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Set before moveCamera so that the resulting camera change keeps the list; restored
            // below if no POI turns out to be selected.
            searchOnCameraChange = false;
            // List positions count header rows, so the header count is subtracted to get the
            // adapter index.
            poiAdapter.setSelectedPosition(position - poiListView.getHeaderViewsCount());
            final Poi poi = poiAdapter.getSelectedPoi();
            if (null == poi) {
                searchOnCameraChange = true;
                MessageUtils.getInstance().showToast(getPageContext(), R.string.tmap_location_select_please);
                return;
            }
            selectedLatLng = poi.latLng;
            CameraUpdate update = CameraUpdateFactory.newLatLng(selectedLatLng);
            tencentMap.moveCamera(update);
            // With the chat extra set, a map snapshot is taken together with the chosen POI;
            // otherwise the POI's title, address and coordinates go back to the caller and the
            // screen closes.
            if (getIntent().getBooleanExtra("chat", false)) {
                tencentMap.snapshot(new PoiSnapshotCallback(this, poi), Bitmap.Config.ARGB_8888);
            } else {
                Intent intent = new Intent();
                intent.putExtra("title", poi.title);
                intent.putExtra("desc", poi.address);
                intent.putExtra("latLng", poi.latLng);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        tencentMap = mapView.getMap();
        tencentMap.setMinZoomLevel(15);
        tencentMap.getUiSettings().setRotateGesturesEnabled(false);
        tencentMap.getUiSettings().setTiltGesturesEnabled(false);
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinished(CameraPosition position) {
                // A camera move started by an item click is skipped once; every other finished
                // move searches from page 1 around the new centre.
                if (searchOnCameraChange) {
                    selectedLatLng = position.target;
                    pageIndex = 1;
                    searchPois();
                } else {
                    searchOnCameraChange = true;
                }
            }
        });

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(1000).setRequestLevel(3);
        // The progress dialog stays up until the first search answers or the location request
        // fails.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        locationListener = new LocationUpdateListener();
        locationManager = TencentLocationManager.getInstance(getPageContext());
        locationManager.requestLocationUpdates(request, locationListener);
    }

    private void searchPois() {
        loading = true;
        // Captured so that the callback can tell whether a newer search has started since this
        // one.
        final int serial = ++searchSerial;
        TencentSearch search = new TencentSearch(getPageContext());

        Geo2AddressParam param = new Geo2AddressParam();
        param.location(selectedLatLng);
        param.getPoi(true);
        Geo2AddressParam.PoiOptions options = new Geo2AddressParam.PoiOptions();
        options.setAddressFormat("short");
        // Asks for POIs within a radius of 1000 around selectedLatLng, 16 per page, at the current
        // pageIndex.
        options.setRadius(1000);
        options.setPageSize(16);
        options.setPageIndex(pageIndex);
        param.setPoiOptions(options);
        search.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int arg0, Object arg1) {
                // A response from an older search is dropped without touching the list, the dialog
                // or loading.
                if (serial != searchSerial) {
                    return;
                }
                MessageUtils.getInstance().dismissProgressDialog();
                loading = false;
                Geo2AddressResultObject obj = (Geo2AddressResultObject) arg1;
                //返回地址描述信息
                List<Poi> data = obj.result.pois;
                // A missing POI list counts as an empty page.
                pageItemCount = data == null ? 0 : data.size();
                // A short page means there is no more data, so the load-more footer is removed.
                if (null!=poiListView && poiListView.getFooterViewsCount()>0 && 16 != pageItemCount) {
                    poiListView.removeLoadMoreView();
                }
                LogUtils.log("chen", "geo2address==" + obj.toString());
                if (data != null && data.size() > 0) {
                    // Page 1 replaces the list. The first time, it builds the adapter and adds a
                    // load-more footer if the page is full; later, it refills the existing
                    // adapter, selects the first item and scrolls to the top.
                    if (1 == pageIndex) {//第一次请求数据，如果进行重新加载
                        poiList.clear();
                        if (null == poiAdapter) {
                            if (pageItemCount == 16 && poiListView.getFooterViewsCount() == 0) {
                                poiListView.addLoadMoreView();
                            }
                            // 重置搜索地址列表
                            poiList.addAll(data);
                            poiAdapter = new PoiListAdapter(getPageContext(), poiList);
                            poiAdapter.setSelectedPosition(0);
                            poiListView.setAdapter(poiAdapter);
                        } else {
                            poiList.addAll(data);
                            poiAdapter.setSelectedPosition(0);
                            poiAdapter.notifyDataSetChanged();
                            poiListView.smoothScrollToPosition(0);
                        }
                    } else {
                        poiList.addAll(data);
                        poiAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page leaves the list as it was; an empty later page removes
                    // the footer and tells the user there is no more data.
                    if (1 != pageIndex) {
                        poiListView.removeLoadMoreView();
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // Every failure, from any search, closes the dialog, clears loading and shows a
                // network-error toast.
                MessageUtils.getInstance().dismissProgressDialog();
                loading = false;
                MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
                LogUtils.log("chen", "geo2address==onFailure====" + statusCode + "==" + responseString);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the search screen launched from the search bar; its chosen latLng
        // becomes the new centre, and a null result Intent leaves the map unchanged.
        if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
            if (null == data) {
                return;
            }
            selectedLatLng = data.getParcelableExtra("latLng");
            CameraUpdate update = CameraUpdateFactory.newLatLng(selectedLatLng);
            tencentMap.moveCamera(update);
        }
    }


    private class LocationUpdateListener implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Updates are removed on the first callback, so only one fix is ever used, whether or
            // not it succeeded.
            locationManager.removeUpdates(locationListener);
            // Error code 0 means success: both the selected and the current position become the
            // fix, the map centres there and a first search starts.
            if (0 == error) {
                // 定位成功将地图中心点调整到当前位置
                selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLng(selectedLatLng);
                tencentMap.moveCamera(update);
                searchPois();
            } else {
                MessageUtils.getInstance().dismissProgressDialog();
                // When opened with isFromMatch "1", the error dialog cannot be cancelled; its
                // positive action opens location settings and any other action closes this screen.
                // Otherwise a plain dialog offers only the settings shortcut and keeps the screen
                // open.
                if ("1".equals(getIntent().getStringExtra("isFromMatch"))) {
                    Dialogs.showConfirmDialogNotCancelable(getPageContext(), getString(R.string.tmap_location_error), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getPageContext());
                    builder.setTitle(R.string.tip);
                    builder.setContent(getString(R.string.tmap_location_error));
                    builder.setPositiveTextColor(R.color.text_black);
                    builder.setPositiveText(R.string.sure);
                    builder.setOnActionClickListener((dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }

            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }

    }
}
