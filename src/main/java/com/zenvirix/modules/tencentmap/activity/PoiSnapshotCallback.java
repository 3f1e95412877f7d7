/*
 * Finishes the map location page once the map snapshot is ready. It saves the bitmap as a
 * thumbnail file, then returns the chosen POI's title, address, coordinates and thumbnail path to
 * the caller as an OK result.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

class PoiSnapshotCallback implements TencentMap.SnapshotReadyCallback {
    /**
     * The activity that receives the result and is finished; it is held until the snapshot
     * arrives.
     */
    final TMapLocationActivity activity;
    final Poi poi;

    PoiSnapshotCallback(TMapLocationActivity activity, Poi poi) {
        this.activity = activity;
        this.poi = poi;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        String thumbImg = MediaUtils.newCropImagePath();
        // The file is saved at quality 100 before the result intent is built, so the "thumbImg"
        // extra names a path already written.
        HHSoftFileUtils.saveBitmap(bitmap, thumbImg, 100);
        Intent intent = new Intent();
        intent.putExtra("title", poi.title);
        intent.putExtra("thumbImg", thumbImg);
        intent.putExtra("desc", poi.address);
        intent.putExtra("latLng", poi.latLng);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
