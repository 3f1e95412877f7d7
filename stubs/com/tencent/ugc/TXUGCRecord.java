// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXUGCRecord): the short-video camera recorder.
// There is no camera here: the camera keeps its state (front/back, previewing, background music), a
// snapshot hands back a blank picture of the preview's size, and the recorded video is the file the
// run gives in the system property ugc.recordVideo (see VideoRecordSDK).
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;

public class TXUGCRecord {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean frontCamera = true;
    private View previewView;
    private String bgmPath;

    public void startCameraPreview(View view) {
        previewView = view;
    }

    public void stopCameraPreview() {
        previewView = null;
    }

    public boolean isPreviewing() {
        return previewView != null;
    }

    public void switchCamera(boolean isFront) {
        frontCamera = isFront;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Music duration in ms, or -1 when the file can't be read. */
    public int setBGM(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        bgmPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getBGMPath() {
        return bgmPath;
    }

    public void snapshot(final TXRecordCommon.ITXSnapshotListener listener) {
        int w = previewView != null && previewView.getWidth() > 0 ? previewView.getWidth() : 720;
        int h = previewView != null && previewView.getHeight() > 0 ? previewView.getHeight() : 1280;
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        mainHandler.post(() -> listener.onSnapshot(bitmap));
    }
}
