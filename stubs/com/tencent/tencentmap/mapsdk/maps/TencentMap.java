// Stand-in for the Tencent Map SDK (com.tencent.tencentmap.mapsdk.maps.TencentMap): the map model
// behind a MapView, without tiles. It keeps the camera target, zoom and markers; moveCamera moves the
// target and tells the camera listener (change, then change finished) on the main looper; snapshot
// hands over a picture of the MapView.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and markers only as fields and draws nothing for them. Its snapshot renders the
 * MapView's own child views into the bitmap, so the picture holds no map tiles, unlike the SDK,
 * whose snapshot shows the rendered map.
 */
public class TencentMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    private OnCameraChangeListener cameraChangeListener;
    private LatLng target = new LatLng(39.908823, 116.39747);
    private float zoom = 16;
    private float minZoom = 3;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomLevel(int level) {
        minZoom = level;
        zoom = Math.max(zoom, minZoom);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target == null) {
            return;
        }
        target = update.target;
        if (cameraChangeListener != null) {
            CameraPosition position = getCameraPosition();
            OnCameraChangeListener listener = cameraChangeListener;
            mapView.post(() -> {
                listener.onCameraChange(position);
                listener.onCameraChangeFinished(position);
            });
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void snapshot(SnapshotReadyCallback callback, Bitmap.Config config) {
        int width = Math.max(1, mapView.getWidth());
        int height = Math.max(1, mapView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        mapView.draw(new Canvas(bitmap));
        mapView.post(() -> callback.onSnapshotReady(bitmap));
    }
}
