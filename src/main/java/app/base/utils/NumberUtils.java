package app.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parses numbers from strings with a default, and formats decimals.
 */
public class NumberUtils {
    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The value rounded half-up to the given number of decimals, e.g. (1.255, 2) gives "1.26".
     */
    public static String formatDecimal(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A money amount with two decimals, e.g. "3.5" gives "3.50"; an unreadable amount gives "0.00".
     */
    public static String formatNumber(String value) {
        return formatDecimal(parseDouble(value, 0), 2);
    }
}
