package com.zenvirix.hhsoftsdkkit.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Date texts shown in lists are re-formatted from the server's pattern; a text that does not fit
 * stays as it came, and play times are durations.
 */
public class DateUtilsTest {
    @Test
    public void convertsServerTimeToShownPattern() {
        assertEquals("2021-03-04", DateUtils.convertDateFormat("2021-03-04 15:06", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
        assertEquals("03-04", DateUtils.convertDateFormat("2021-03-04 15:06:07", "yyyy-MM-dd HH:mm:ss", "MM-dd"));
    }

    @Test
    public void keepsTextThatDoesNotFitThePattern() {
        assertEquals("unknown", DateUtils.convertDateFormat("unknown", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
    }

    @Test
    public void formatsDurationsFromZero() {
        assertEquals("01:05", DateUtils.formatTime(65_000L, "mm:ss"));
    }
}
