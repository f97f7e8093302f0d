/*
 * Replacement for the platform SDK's string helper (com.hjc.platform).
 */
package com.hjc.platform;

public class StringUtils {

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
