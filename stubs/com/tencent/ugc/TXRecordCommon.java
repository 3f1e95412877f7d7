// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXRecordCommon): the record result and the snapshot
// callback of the short-video recorder.
package com.tencent.ugc;

import android.graphics.Bitmap;

public class TXRecordCommon {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
