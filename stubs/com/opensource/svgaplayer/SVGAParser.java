// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer.SVGAParser): "parses" by reading the
// whole stream (file or URL) into an SVGAVideoEntity; a read failure reports onError. Results are
// delivered on the main thread like the library does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static final class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads on the caller's thread and ignores cacheKey; the library decodes on its own worker
     * threads and caches by that key. Any bytes pass, where the library reports onError for data
     * it cannot decode.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        try {
            byte[] data = readAll(inputStream);
            mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity(data)));
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                byte[] data = readAll(in);
                mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity(data)));
            } catch (IOException e) {
                mainHandler.post(callback::onError);
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
