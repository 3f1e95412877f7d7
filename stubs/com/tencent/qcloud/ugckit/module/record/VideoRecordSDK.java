// Stand-in for the Tencent UGCKit module (module.record.VideoRecordSDK): the segmented short-video
// recorder over TXUGCRecord. There is no camera: a recorded part is a copy of the video file the run
// gives in the system property ugc.recordVideo, its duration the time it was recording; stopping
// writes the video and a cover under the cache's "ugc" folder and reports the result. Recording stops
// by itself at UGCKitRecordConfig.mMaxDuration.
package com.tencent.qcloud.ugckit.module.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoRecordSDK {
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_PAUSE = 4;

    public interface OnVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordEvent();

        void onRecordComplete(TXRecordCommon.TXRecordResult result);

        void onDeleteParts(int partsCount, long duration);
    }

    private static VideoRecordSDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PartsManager partsManager = new PartsManager();
    private final Runnable maxDurationStop = this::stopRecord;
    private TXUGCRecord recorder;
    private UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
    private BeautyParams beautyParams;
    private OnVideoRecordListener listener;
    private File draftDir;
    private int state = STATE_STOP;
    private long partStart;
    private String recordVideoPath;

    public static synchronized VideoRecordSDK getInstance() {
        if (instance == null) {
            instance = new VideoRecordSDK();
        }
        return instance;
    }

    public void initSDK() {
        if (recorder == null) {
            recorder = new TXUGCRecord();
        }
    }

    public void initRecordDraft(Context context) {
        draftDir = new File(context.getCacheDir(), "ugc");
    }

    public void initConfig(UGCKitRecordConfig config) {
        this.config = config;
        updateBeautyParam(config.mBeautyParams);
    }

    public void setConfig(UGCKitRecordConfig config) {
        this.config = config;
    }

    public void updateBeautyParam(BeautyParams params) {
        beautyParams = params;
    }

    public BeautyParams getBeautyParams() {
        return beautyParams;
    }

    public TXUGCRecord getRecorder() {
        return recorder;
    }

    public void setVideoRecordListener(OnVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        initSDK();
        recorder.startCameraPreview(view);
    }

    public void stopCameraPreview() {
        if (recorder != null) {
            recorder.stopCameraPreview();
        }
    }

    public int getRecordState() {
        return state;
    }

    public PartsManager getPartManager() {
        return partsManager;
    }

    public String getRecordVideoPath() {
        return recordVideoPath;
    }

    /** 0 when recording starts; -1 without a camera (no preview or no ugc.recordVideo file). */
    public int startRecord() {
        if (recorder == null || !recorder.isPreviewing() || sourceVideo() == null) {
            return -1;
        }
        if (state == STATE_START) {
            return 0;
        }
        int left = config.mMaxDuration - partsManager.getDuration();
        if (left <= 0) {
            return -2;
        }
        state = STATE_START;
        partStart = SystemClock.elapsedRealtime();
        mainHandler.postDelayed(maxDurationStop, left);
        if (listener != null) {
            listener.onRecordEvent();
        }
        return 0;
    }

    public void pauseRecord() {
        if (state != STATE_START) {
            return;
        }
        mainHandler.removeCallbacks(maxDurationStop);
        // A part's length is the wall-clock time since startRecord, capped by the time left under
        // mMaxDuration, not the length of any video: 20000 ms of recording with 50000 of 60000 ms
        // already used adds a 10000 ms part.
        int duration = (int) Math.min(SystemClock.elapsedRealtime() - partStart,
                config.mMaxDuration - partsManager.getDuration());
        state = STATE_PAUSE;
        try {
            File part = new File(draftDir(), "part_" + partsManager.getPartsPathList().size() + ".mp4");
            // Every part is a full copy of the ugc.recordVideo file whatever its duration, where
            // the real recorder writes only the frames captured while that part was recording.
            copy(sourceVideo(), part);
            partsManager.addPart(part.getPath(), duration);
            if (listener != null) {
                listener.onRecordProgress(partsManager.getDuration());
            }
        } catch (IOException e) {
            // A failed copy reports onRecordComplete with -1 but leaves the state at STATE_PAUSE.
            finish(-1, e.toString(), null, null);
        }
    }

    /** Ends the recording: the parts become one video (the first part's file) with a cover. */
    public void stopRecord() {
        pauseRecord();
        if (partsManager.getPartsPathList().isEmpty()) {
            state = STATE_STOP;
            finish(-1, "no recorded part", null, null);
            return;
        }
        try {
            long time = System.currentTimeMillis();
            File video = new File(draftDir(), "record_" + time + ".mp4");
            // The output is only the first part's copy, so its real length is that file's, not the
            // sum of the part durations.
            copy(new File(partsManager.getPartsPathList().get(0)), video);
            File cover = new File(draftDir(), "record_" + time + ".jpg");
            // The cover is a blank dark-gray 72x128 JPEG rather than a frame of the recording.
            Bitmap bitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            try (OutputStream os = new FileOutputStream(cover)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            recordVideoPath = video.getPath();
            state = STATE_STOP;
            finish(0, "record complete", video.getPath(), cover.getPath());
        } catch (IOException e) {
            state = STATE_STOP;
            finish(-1, e.toString(), null, null);
        }
    }

    public void deleteAllParts() {
        partsManager.deleteAllParts();
        if (listener != null) {
            listener.onDeleteParts(0, 0);
        }
    }

    public void releaseRecord() {
        mainHandler.removeCallbacks(maxDurationStop);
        if (recorder != null) {
            recorder.stopCameraPreview();
        }
        recorder = null;
        state = STATE_STOP;
        partsManager.deleteAllParts();
    }

    private void finish(int retCode, String descMsg, String videoPath, String coverPath) {
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        final OnVideoRecordListener l = listener;
        if (l != null) {
            mainHandler.post(() -> l.onRecordComplete(result));
        }
    }

    private File draftDir() {
        if (draftDir == null) {
            draftDir = new File(UGCKit.getAppContext().getCacheDir(), "ugc");
        }
        draftDir.mkdirs();
        return draftDir;
    }

    private static File sourceVideo() {
        String path = System.getProperty("ugc.recordVideo");
        return path != null && new File(path).isFile() ? new File(path) : null;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }
}
