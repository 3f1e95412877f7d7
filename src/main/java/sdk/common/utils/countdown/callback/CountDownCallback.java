package sdk.common.utils.countdown.callback;

import android.view.View;

/**
 * Tick and finish callbacks of one countdown registered with CountDownManager for a view.
 */
public interface CountDownCallback {
    void onTick(View view, long millisUntilFinished);

    void onFinish(View view);
}
