/*
 * Downloads a URL to a file on an RxJava io thread and delivers progress, failure and completion
 * to the DownloadCallback on the Android main thread. The work is wrapped in an Observable whose
 * emitter sends a percent after each chunk is written, the end once the stream is copied, or an
 * error for a bad response or an I/O failure. Disposing it ends the copy loop.
 */
package app.base.utils;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback;
import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a path, reporting progress (percent) and the end on the main thread.
 */
public class DownloadUtils {
    /**
     * @param resultCallback receives the download's {@link Disposable}, which stops it when disposed
     */
    public static void downloadFile(String url, String path, DownloadCallback callback, ResultCallback resultCallback) {
        Disposable disposable = Observable.<Integer>create(emitter -> {
            File file = new File(path);
            // Creates any missing folders above the file; a bare file name has no parent and needs
            // none.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // A download stopped by its page still fails on its own thread; that failure goes nowhere.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx answer or a missing body becomes an IOException, so onFailed gets a
                // message such as HTTP 404.
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // Checked after each read, so disposing stops the copy within one 8 KB chunk.
                    while ((read = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, read);
                        done += read;
                        // contentLength is -1 when the size is unknown, and then no progress is
                        // sent. With 4096 of 16384 bytes written, the percent is 25.
                        if (total > 0) {
                            emitter.onNext((int) (done * 100 / total));
                        }
                    }
                }
                emitter.onComplete();
            } catch (java.io.IOException e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onProgress, throwable -> callback.onFailed(throwable.getMessage()), callback::onCompleted);
        // Called right after subscribing, while the download may already be running, so the caller
        // can hold the Disposable and stop it.
        resultCallback.onResult(disposable);
    }
}
