/*
 * Collects the settings for a new live stream and passes them to the hosting activity. The user
 * picks a cover through the picture selector (request code 10) and a category through
 * LiveClassListActivity (request code 11), types a title, and toggles two options: showing the
 * address and allowing connection. When the view is built, one location fix is requested if
 * permission is held. It fills latitude and longitude and is reverse-geocoded into "province
 * city". Request code 12 covers both the app-settings dialog and the system location settings, and
 * returning from either re-runs the permission check. The next button validates the input and
 * hands a Bundle to IndexRecordActivity.showLiveFragment.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveClassListActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.config.Permissions;
import app.base.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Function: 开启直播界面
 */
public class LiveOpenFirstFragment extends BaseFragment {
    private ImageView closeButton;
    private ImageView coverImage;
    private EditText titleInput;
    private LinearLayout classLayout;
    private TextView classText;
    private TextView addressText, connectText;
    private TextView nextButton;
    /**
     * Empty until a picture is picked; checkInput rejects an empty value.
     */
    private String coverUrl = "";
    /**
     * "0" means no category chosen yet, which checkInput rejects.
     */
    private String classId = "0";
    /**
     * Latitude and longitude stay "0" unless a fix succeeds, and they are sent as they are either
     * way.
     */
    private String latitude = "0";
    private String longitude = "0";
    /**
     * Filled only by a successful reverse geocode; sent only while addressText is selected.
     */
    private String address = "";
    /**
     * Connection choice, sent as "1" or "0".
     */
    private boolean isConnect = false;

    // 定位
    private TencentLocationManager locationManager;
    /**
     * Listener for the current one-shot fix, kept so onDestroy can unregister it.
     */
    private OpenLocationCallback locationCallback;

    /**
     * 输入信息校验
     * <p>
     * 直播封面、标题、分类是必须的
     *
     * @return 输入信息合法性
     */
    private boolean checkInput() {
        // The checks run in the order cover, title, category, and only the first failure shows a
        // toast. For example, with a cover set and the title "  ", the title toast appears.
        if (TextUtils.isEmpty(coverUrl)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.live_empty_cover);
            return false;
        }
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.live_open_title_input);
            return false;
        }
        if ("0".equals(classId)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.live_empty_class);
            return false;
        }
        return true;
    }

    /**
     * Checks the location permission only, not whether the location service is on; when permission
     * is missing it also starts a permission request.
     */
    private boolean checkLocationEnabled() {
        if (hasPermissions(Permissions.locationPerms)) {
            return true;
        } else {
            requestPermission(getString(R.string.please_open_location), Permissions.locationPerms);
            return false;
        }
    }

    @Override
    protected void initView() {
        // Removes the title bar before adding the form.
        getTopViewManager().getTopLayout().removeAllViews();
        initContentView();
    }

    private void initContentView() {
        View view = View.inflate(getPageContext(), R.layout.live_activity_open_first, null);
        closeButton = (ImageView) getViewByID(view, R.id.iv_live_open_close);
        coverImage = (ImageView) getViewByID(view, R.id.iv_live_open_cover);
        titleInput = (EditText) getViewByID(view, R.id.et_live_open_title);
        classLayout = (LinearLayout) getViewByID(view, R.id.ll_live_open_class);
        classText = (TextView) getViewByID(view, R.id.tv_live_open_class);
        addressText = (TextView) getViewByID(view, R.id.tv_live_open_address);
        connectText = (TextView) getViewByID(view, R.id.tv_live_open_spot_connect);
        nextButton = (TextView) getViewByID(view, R.id.tv_live_open_next);

        getContainerView().addView(view);
        // The address option starts selected, so the address is sent unless the user turns it off.
        addressText.setSelected(true);
        connectText.setSelected(true);
        // The connect option is shown only when the "isHaveFishOrder" argument is "1"; with no
        // arguments, the layout's own visibility stays.
        if (getArguments() != null) {
            if ("1".equals(getArguments().getString("isHaveFishOrder"))) {
                connectText.setVisibility(View.VISIBLE);
            } else {
                connectText.setVisibility(View.GONE);
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // 选择封面
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for at most one image; the last argument, 10, is the request
                // code handled in onActivityResult.
                MediaUtils.openPictureSelectorWithLimit(getPageContext(), PictureMimeType.ofImage(), 1, true, 10);
            }
        });
        // 选择分类
        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 returns "classID" and "className".
                startActivityForResult(new Intent(getPageContext(), LiveClassListActivity.class), 11);
            }
        });
        // 开启定位
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the only record of this choice and decides whether the
                // address goes into the Bundle.
                addressText.setSelected(!addressText.isSelected());
            }
        });
        // 开启连麦
        connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnect) {
                    isConnect = false;
                } else {
                    isConnect = true;
                }
                // The view's selected state follows isConnect after each tap.
                connectText.setSelected(isConnect);
            }
        });
        // 创建房间开始直播
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查封面，标题，分类
                if (checkInput()) {
                    // The host must be an IndexRecordActivity, because the cast below fails for
                    // any other activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("cover_pic", coverUrl);
                    bundle.putString("room_title", titleInput.getText().toString().trim());
                    // An empty string is sent when the address option is off.
                    bundle.putString("user_location", addressText.isSelected() ? address : "");
                    bundle.putString("lat", latitude);
                    bundle.putString("lng", longitude);
                    bundle.putString("live_class_id", classId);
                    // The connection flag becomes "1" or "0".
                    bundle.putString("live_is_connect", isConnect ? "1" : "0");
                    ((IndexRecordActivity) getActivity()).showLiveFragment(bundle);
                }
            }
        });
        // Takes a fix at once when permission is already held; otherwise the request started in
        // checkLocationEnabled leads to onPermissionsGranted.
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }


    public static LiveOpenFirstFragment newInstance(String isHaveFishOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("isHaveFishOrder", isHaveFishOrder);
        LiveOpenFirstFragment fragment = new LiveOpenFirstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns coordinates into a "province city" string with the lbssearch SDK.
     */
    private void reverseGeocode(LatLng latLng) {
        TencentSearch search = new TencentSearch(getPageContext());
        //创建逆地址解析参数对象，传入请求的经纬度信息，是否获取周边POI信息（默认不获取）
        Geo2AddressParam param = new Geo2AddressParam();
        param.location(latLng);

        param.getPoi(true);
        //传入逆地址解析请求参数对象和回调接口，即可发起逆地址解析请求
        search.geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failure is only logged; address stays empty and the text is unchanged.
                LogUtils.error("mira", "geo2address==onFailure====" + i + "==" + s);
            }

            @Override
            public void onSuccess(int i, Geo2AddressResultObject geo2AddressResultObject) {
                // Each level of the result is null-checked before reading the address component.
                if (geo2AddressResultObject != null && geo2AddressResultObject.result != null &&
                    geo2AddressResultObject.result.address_component != null) {
                    address = geo2AddressResultObject.result.address_component.province + " " +
                        geo2AddressResultObject.result.address_component.city;
                    addressText.setText(address);
                    // Green text marks a resolved address.
                    addressText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
                }
            }
        });
    }

    private void requestLocation() {
        // Each call replaces the manager and listener fields; the fix arrives on the calling
        // thread's Looper.
        locationCallback = new OpenLocationCallback();
        locationManager = TencentLocationManager.getInstance(getPageContext());
        locationManager.requestSingleFreshLocation(null, locationCallback, Looper.myLooper());
    }

    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        // Request code 12 sends the return to the re-check branch in onActivityResult.
        pub.devrel.easypermissions.AppSettingsDialog.Builder dialogBuilder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.please_open_location);
        dialogBuilder.setRationale(getString(R.string.please_open_location));
        dialogBuilder.setRequestCode(12);
        dialogBuilder.build().show();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // 确保获得定位权限
        if (hasPermissions(Permissions.locationPerms)) {
            // Starts the fix once permission is confirmed.
            requestLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("mira", "onActivityResult==" + resultCode + "==" + requestCode);
        // Code 12 is handled before the RESULT_OK test, so returning from either settings screen
        // re-checks permission whatever the result code; that check may prompt again.
        if (12 == requestCode) {
            if (checkLocationEnabled()) {
                requestLocation();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Picture result: the first item is used, and its compressed path is preferred
                // when the selector compressed it.
                case 10:
                    if (data == null) {
                        return;
                    }
                    List<MediaItem> mediaList = PictureSelector.obtainMultipleResult(data);
                    MediaItem media = mediaList.get(0);
                    coverUrl = media.isCompressed() ? media.getCompressPath() : media.getPath();
                    ImageUtils.loadImage(getPageContext(), R.drawable.live_open_cover_bg,
                        coverUrl, coverImage);
                    break;
                case 11:
                    if (data == null) {
                        return;
                    }
                    // The category result fills both the ID sent later and the visible label.
                    classId = data.getStringExtra("classID");
                    classText.setText(data.getStringExtra("className"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only if a fix was requested; it removes the pending listener.
        if (locationManager != null) {
            locationManager.removeUpdates(locationCallback);
        }
    }

    /**
     * One-shot listener: it unregisters on its first callback.
     */
    private class OpenLocationCallback implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Unregistering first stops a second update from geocoding again or showing another
            // dialog.
            locationManager.removeUpdates(locationCallback);
            if (error == TencentLocation.ERROR_OK) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                // Coordinates are stored as strings before geocoding, so they are sent even if
                // geocoding fails.
                reverseGeocode(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                // On a location error, the dialog's positive button opens the system location
                // settings with request code 12.
                CommonDialog.Builder builder = new CommonDialog.Builder(getPageContext());
                builder.setTitle(R.string.tip);
                builder.setContent(getString(R.string.tmap_location_error));
                builder.setPositiveTextColor(R.color.main_base_color);
                builder.setPositiveText(R.string.sure);
                builder.setOnActionClickListener((dialog, dialogAction) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == dialogAction) {
                        // 如果定位失败，打开设置Activity
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 12);
                    }
                });
                builder.show();
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }

}
