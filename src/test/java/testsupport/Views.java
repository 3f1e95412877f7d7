package testsupport;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Finds the first text view under a view, depth first, by what it shows; moves a finger over a window. */
public final class Views {
    private Views() {
    }

    /** The text view whose text is exactly the given one, shown or not. */
    public static TextView findText(View view, String text) {
        return find(view, v -> text.contentEquals(v.getText()));
    }

    /** The text view whose text holds the given one, shown or not. */
    public static TextView findTextContaining(View view, String text) {
        return find(view, v -> v.getText().toString().contains(text));
    }

    /** The shown text view whose text is exactly the given one. */
    public static TextView findShownText(View view, String text) {
        return find(view, v -> v.isShown() && text.contentEquals(v.getText()));
    }

    private static TextView find(View view, Predicate<TextView> match) {
        if (view instanceof TextView && match.test((TextView) view)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger down at one point, ten moves to the other (none if it is the same), up there; then the looper idles. */
    public static void finger(View window, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10 && (fromX != toX || fromY != toY); i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
