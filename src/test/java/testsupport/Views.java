package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds the first text view under a view, depth first, by what it shows. */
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
}
