package com.zenvirix.hhsoftsdkkit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text conversions with SimpleDateFormat patterns.
 */
public class DateUtils {
    /**
     * Re-formats a date text from one pattern to another; text that does not match the source
     * pattern comes back unchanged.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parseDate(date, fromPattern);
        return parsed == null ? date : formatDate(parsed, toPattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats a duration in milliseconds (e.g. "mm:ss"); counted from zero, not a wall-clock time.
     */
    public static String formatTime(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Now, formatted with the pattern. */
    public static String getCurrentDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /** The date the text stands for, or null if it does not match the pattern. */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
