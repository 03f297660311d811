package com.evvarel.beauty.common.util;

import java.math.BigDecimal;

/**
 * Number texts shown on screen.
 */
public class NumberUtils {

    /**
     * Counts of ten thousand and more are shown in units of 万 with one decimal, e.g. 12345 gives
     * "1.2万"; smaller counts are shown as they are.
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return formatDoubleTrimmed(Math.floor(count / 1000.0) / 10.0) + "万";
    }

    /**
     * At most two decimals and no trailing zeros: 12.0 gives "12", 9.90 gives "9.9".
     */
    public static String formatDoubleTrimmed(double value) {
        BigDecimal decimal = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    public static boolean isIntegerValue(double value) {
        return !Double.isInfinite(value) && value == Math.rint(value);
    }
}
