// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXVideoEditer): the video editor. There is no
// encoder here: generating writes the source video (from startTime to endTime is not cut, the
// watermark is not drawn) to the output path and reports progress and "Generate Complete" on the
// main looper; a missing source or an unwritable output reports a failure.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoGenerateListener generateListener;
    private String videoPath;
    private Bitmap waterMark;
    private TXVideoEditConstants.TXRect waterMarkRect;
    private long cutStart;
    private long cutEnd;
    private volatile boolean cancelled;

    public TXVideoEditer(Context context) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public int setVideoPath(String path) {
        videoPath = path;
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setWaterMark(Bitmap bitmap, TXVideoEditConstants.TXRect rect) {
        waterMark = bitmap;
        waterMarkRect = rect;
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    /**
     * The videoCompressed argument is ignored here, so the output keeps the source's own size and
     * bitrate; the real editor re-encodes to the chosen resolution.
     */
    public void generateVideo(int videoCompressed, final String outputPath) {
        cancelled = false;
        new Thread(() -> {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            try {
                copy(videoPath, outputPath);
                result.retCode = 0;
                result.descMsg = "Generate Complete";
            } catch (IOException e) {
                result.retCode = -1;
                result.descMsg = e.toString();
            }
            // cancel() here only drops the callback, because the copy has already been written in
            // full; the real editor's cancel stops generating.
            if (cancelled) {
                return;
            }
            mainHandler.post(() -> {
                TXVideoGenerateListener l = generateListener;
                if (l != null) {
                    if (result.retCode == 0) {
                        l.onGenerateProgress(1f);
                    }
                    l.onGenerateComplete(result);
                }
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        generateListener = null;
    }

    static void copy(String from, String to) throws IOException {
        if (from == null || !new File(from).isFile()) {
            throw new IOException("video file not found: " + from);
        }
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }
}
