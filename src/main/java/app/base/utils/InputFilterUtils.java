package app.base.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Limits what can be typed into an amount field.
 */
public class InputFilterUtils {
    public static void setDecimalFilter(EditText editText, int decimals) {
        setDecimalFilter(editText, decimals, Integer.MAX_VALUE);
    }

    /**
     * Allows at most {@code decimals} digits after the point and {@code intDigits} before it.
     */
    public static void setDecimalFilter(EditText editText, int decimals, int intDigits) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            int point = result.indexOf('.');
            if (point == 0 || result.indexOf('.', point + 1) >= 0) {
                return "";
            }
            int intLength = point < 0 ? result.length() : point;
            int decimalLength = point < 0 ? 0 : result.length() - point - 1;
            if (intLength > intDigits || decimalLength > decimals || (decimals == 0 && point >= 0)) {
                return "";
            }
            return null;
        }});
    }
}
