/*
 * Blank check: null, empty and whitespace-only strings all count as empty.
 */
package app.base.utils;

/**
 * String checks.
 */
public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
