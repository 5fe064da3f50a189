package com.ralverel.common.commonutils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount formatting from the text of a number.
 */
public class MoneyUtil {

    /**
     * Two decimals, rounded half up: "12.5" gives "12.50". Text that is not a number comes back
     * unchanged (null as "").
     */
    public static String Two(String value) {
        BigDecimal number = parse(value);
        if (number == null) {
            return value == null ? "" : value;
        }
        return number.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Without trailing zeros: "1200.00" gives "1200", "12.50" gives "12.5". Text that is not a
     * number comes back unchanged (null as "").
     */
    public static String zero(String value) {
        BigDecimal number = parse(value);
        if (number == null) {
            return value == null ? "" : value;
        }
        return number.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
