package com.yy.ourtimes.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on number strings.
 */
public class DecimalUtil {

    /**
     * The exact product of two decimal strings, e.g. "12.34" x "100" = 1234.0.
     */
    public static float multiplyToInt(String a, String b) {
        return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim())).floatValue();
    }
}
