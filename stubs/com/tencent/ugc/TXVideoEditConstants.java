// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXVideoEditConstants): video info, generate result
// and watermark rectangle.
package com.tencent.ugc;

import android.graphics.Bitmap;

public class TXVideoEditConstants {
    public static class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }
}
