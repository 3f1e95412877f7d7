// Stand-in for the Tencent UGCKit module (module.record.RecordMusicManager): plays the recorder's
// background music for preview (no sound here: it keeps whether the preview is playing).
package com.tencent.qcloud.ugckit.module.record;

public class RecordMusicManager {
    private static RecordMusicManager instance;
    private boolean previewing;

    public static synchronized RecordMusicManager getInstance() {
        if (instance == null) {
            instance = new RecordMusicManager();
        }
        return instance;
    }

    public void startPreviewMusic() {
        previewing = VideoRecordSDK.getInstance().getRecorder() != null
                && VideoRecordSDK.getInstance().getRecorder().getBGMPath() != null;
    }

    public void stopPreviewMusic() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
