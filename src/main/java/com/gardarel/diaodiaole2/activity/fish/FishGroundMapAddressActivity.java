/*
 * Shows one target point on a Tencent map, taken from the "lat", "lng", "name" and "title" intent
 * extras, with a tap area that passes those coordinates to MapUtils.openNavigation. onCreate
 * builds the view, limits the map gestures and starts a location request behind a progress dialog.
 * The first location callback stops updates and dismisses the dialog. On error it offers the
 * system location settings; otherwise it centers the camera on the target and adds one marker,
 * whose icon depends on the "chat" extra. The remaining lifecycle methods forward to the MapView,
 * and onDestroy also removes the location listener.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.gardarel.diaodiaole.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import app.base.ui.activity.BaseActivity;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;

/**
 * 钓场位置
 */
public class FishGroundMapAddressActivity extends BaseActivity {
	private LinearLayout addressNavLayout;
	private MapView mapView;
	private TextView addressTitleText;
	private TencentMap tencentMap;
	private TencentLocationManager locationManager;
	/**
	 * Parsed once in onCreate and never changed. It drives the camera, the marker and the
	 * navigation call, not the device's own position.
	 */
	private LatLng targetLatLng;
	private LocationChangeListener locationListener;
	private String stationName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(getIntent().getStringExtra("title"));
		// 获取intent
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		// 0 is passed to the parser as the default, so a missing or unreadable extra can leave a
		// coordinate at 0.
		targetLatLng = new LatLng(NumberUtils.parseDouble(lat, 0), NumberUtils.parseDouble(lng, 0));
		stationName = getIntent().getStringExtra("name");

		View contentView = View.inflate(getPageContext(), R.layout.fishing_activity_station_location, null);
		mapView = (MapView) getViewByID(contentView, R.id.mv_location);
		addressTitleText = (TextView) getViewByID(contentView, R.id.tv_address_title);
		addressNavLayout = (LinearLayout) getViewByID(contentView, R.id.ll_address_nav);
		getContainerView().addView(contentView);

		// 初始化视图
		addressTitleText.setText(stationName);
		// The doubles are turned into strings by concatenation, so 30.5 becomes "30.5".
		addressNavLayout.setOnClickListener(v -> MapUtils.openNavigation(getPageContext(), getContainerView(),
			targetLatLng.latitude + "", targetLatLng.longitude + "", stationName));
		tencentMap = mapView.getMap();
		// 设置显示的最小缩放级别
		tencentMap.setMinZoomLevel(13);
		// 禁止手势旋转地图。
		tencentMap.getUiSettings().setRotateGesturesEnabled(false);
		// 禁止手势调整地图倾斜角。
		tencentMap.getUiSettings().setTiltGesturesEnabled(false);

		// 初始化定位
		TencentLocationRequest request = TencentLocationRequest.create();
		// Requests updates every 1000 ms at the administrative-area level. Only the first result
		// is used, because the listener unregisters itself.
		request.setInterval(1000).setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
		// The dialog stays up until the first location callback dismisses it.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		locationListener = new LocationChangeListener();
		locationManager = TencentLocationManager.getInstance(getPageContext());
		// The same listener reference is kept so that both the callback and onDestroy can remove
		// it.
		locationManager.requestLocationUpdates(request, locationListener);

	}

	private class LocationChangeListener implements TencentLocationListener {

		@Override
		public void onLocationChanged(TencentLocation location, int error, String reason) {
			// Makes the request one-shot, so a later fix cannot move the camera again or add a
			// second marker.
			locationManager.removeUpdates(locationListener);
			MessageUtils.getInstance().dismissProgressDialog();

			// Any nonzero error shows the dialog and returns before the camera move. The map then
			// keeps its default view with no marker. Only the positive action opens the system
			// location settings.
			if (error != 0) {
				CommonDialog.Builder builder = new CommonDialog.Builder(getPageContext());
				builder.setTitle(R.string.tip);
				builder.setContent(getString(R.string.tmap_location_error));
				builder.setPositiveTextColor(R.color.text_black);
				builder.setPositiveText(R.string.sure);
				builder.setOnActionClickListener((dialog, which) -> {
					dialog.dismiss();
					if (HHSoftDialogActionEnum.POSITIVE == which) {
						Intent intl = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intl);
					}
				});
				builder.show();
				return;
			}
			LatLng coor = new LatLng(location.getLatitude(), location.getLongitude());
			// The camera centers on the target from the intent, not on the position just received.
			CameraUpdate cameraSigma = CameraUpdateFactory.newLatLng(targetLatLng);
			tencentMap.moveCamera(cameraSigma);
			// The extra defaults to false, which selects the fishing-station icon.
			if (getIntent().getBooleanExtra("chat", false)) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_location_center);
				// Anchor (0, 1) puts the icon's bottom-left corner on the coordinate.
				Marker mMarker = tencentMap.addMarker(new MarkerOptions(targetLatLng).infoWindowEnable(false).anchor(
					0.0f, 1.0f));
				mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
				mMarker.setClickable(true);
				mMarker.setTag("marker");
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fishing_station_location_icon);
				Marker mMarker = tencentMap.addMarker(new MarkerOptions(targetLatLng).infoWindowEnable(false).anchor(
					0.0f, 1.0f));
				mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
				mMarker.setClickable(true);
				mMarker.setTag("marker");
			}
			
		}

		@Override
		public void onStatusUpdate(String provider, int status, String reason) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets each lifecycle event from this activity, because it needs these calls
		// forwarded.
		mapView.onDestroy();
		// Removes the listener in case the page closes before the first location arrives.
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
}
