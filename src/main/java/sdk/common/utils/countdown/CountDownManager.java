package sdk.common.utils.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import sdk.common.utils.countdown.callback.CountDownCallback;

/**
 * Runs countdowns keyed by view on the main thread. Each countdown ends at an absolute
 * SystemClock.elapsedRealtime() value and ticks every interval until then. Starting again for
 * the same view replaces its countdown.
 */
public class CountDownManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, Runnable> tasks = new HashMap<>();

    /**
     * Each call gives a new manager, so cancelling one screen's manager leaves others running.
     */
    public static CountDownManager getInstance() {
        return new CountDownManager();
    }

    public void start(final View view, final long endElapsedRealtime, final long interval, final CountDownCallback callback) {
        cancel(view);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long left = endElapsedRealtime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    tasks.remove(view);
                    callback.onFinish(view);
                } else {
                    callback.onTick(view, left);
                    handler.postDelayed(this, Math.min(interval, left));
                }
            }
        };
        tasks.put(view, task);
        task.run();
    }

    public void cancel(View view) {
        Runnable task = tasks.remove(view);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void cancel() {
        for (Runnable task : tasks.values()) {
            handler.removeCallbacks(task);
        }
        tasks.clear();
    }
}
