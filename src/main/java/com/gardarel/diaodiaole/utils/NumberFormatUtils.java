/*
 * Turns numeric strings into display text: rounded integers and decimals with comma grouping, k
 * and w abbreviations for counts, and distances in m or km. Empty input counts as 0 in the first
 * four methods.
 */
package com.gardarel.diaodiaole.utils;

import android.text.TextUtils;

import app.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class NumberFormatUtils {

    /**
     * 格式化整数加逗号
     */
    public static String formatIntegerWithComma(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            numberStr = "0";
        }
        // A string that is not a valid decimal makes the BigDecimal constructor throw
        // NumberFormatException, as in the other two decimal methods.
        BigDecimal numberDec = new BigDecimal(numberStr);
        //这里相当于设置数字的整数部分都加逗号,小数部分都不显示
        DecimalFormat decimalFormat = new DecimalFormat("###,##0");
        //四舍五入取整
        BigDecimal resultDec = numberDec.setScale(0, BigDecimal.ROUND_HALF_UP);
        // Example: 1234567.5 rounds half up to 1234568 and prints as 1,234,568.
        return decimalFormat.format(resultDec);
    }


    /**
     * 格式化保留一位小数
     */
    public static String formatOneDecimal(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            numberStr = "0";
        }
        BigDecimal numberDec = new BigDecimal(numberStr);
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        //四舍五入保留一位小数
        BigDecimal resultDec = numberDec.setScale(1, BigDecimal.ROUND_HALF_UP);
        // The value is rounded half-up to one place.
        // "3.456" gives "3.5".
        return decimalFormat.format(resultDec);
    }

    /**
     * 格式化保留两位小数并加逗号
     */
    public static String formatTwoDecimalsWithComma(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            numberStr = "0";
        }
        BigDecimal numberDec = new BigDecimal(numberStr);
        //整数部分加逗号,保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
        //四舍五入保留两位有效小数
        BigDecimal resultDec = numberDec.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Example: 1234.565 rounds to 1234.57 and prints as 1,234.57; 5 prints as 5.00.
        return decimalFormat.format(resultDec);
    }

    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        // The unit is chosen by string length, not value: five or more characters use w, four use
        // k, and shorter strings return unchanged. Example: 12345 is 1.2345 w, cut down to 1.2w;
        // 1999 becomes 1.9k.
        if (count.length() >= 5) {
            //超过1w 以w为单位，保留一位小数
            BigDecimal one = BigDecimal.valueOf(NumberUtils.parseDouble(count, 0.0) / 10000);
            DecimalFormat df = new DecimalFormat("#0.0");
            //舍去多余小数，保留1位
            return df.format(one.setScale(1, BigDecimal.ROUND_DOWN)) + "w";
        } else if (count.length() >= 4) {
            //超过1k 以k为单位 ，保留一位小数 1000-10000
            BigDecimal one = BigDecimal.valueOf(NumberUtils.parseDouble(count, 0.0) / 1000);
            DecimalFormat df = new DecimalFormat("#0.0");
            //舍去多余小数，保留1位
            return df.format(one.setScale(1, BigDecimal.ROUND_DOWN)) + "k";
        }

        return count;
    }

    /**
     * 格式化距离
     *
     * @param distance 单位 m
     * @return 大于1000m，单位为km，保留一位小数， 不足 单位为m
     */
    public static String formatDistance(String distance) {
        double result = NumberUtils.parseDouble(distance, 0);
        // Below 1000 the original string is returned with m appended, unformatted; otherwise 1500
        // becomes 1.5, passed to formatDecimal with one place and followed by km.
        if (result < 1000) {
            return distance + "m";
        }
        return NumberUtils.formatDecimal(result / 1000, 1) + "km";
    }
}
