package com.garnevio.commlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @Description: 金额/百分比格式化 (rounding half up). A null or non-numeric value counts as 0.
 */
public class BigDecimalUtil {

    /**
     * Two decimals: "12.345" gives "12.35", "50" gives "50.00".
     */
    public static String format(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Up to two decimals without trailing zeros: "35.0" gives "35", "12.345" gives "12.35".
     */
    public static String formatNoTrailingZeros(String value) {
        BigDecimal d = toDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
