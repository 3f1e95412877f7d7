package core.kit.utils.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a verify-code button down once a second: the button is disabled and shows the seconds
 * left, then gets its own text back and is enabled again.
 */
public class CountDownHelper {
    private static CountDownHelper instance;
    private CountDownTimer timer;

    public static CountDownHelper getInstance() {
        if (instance == null) {
            instance = new CountDownHelper();
        }
        return instance;
    }

    public void startCountDown(final TextView textView, int seconds, Context context) {
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setEnabled(true);
                timer = null;
            }
        };
        timer.start();
    }
}
