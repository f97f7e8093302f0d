/*
 * Replacement for the app-update SDK's digest helper (com.yy.yyappupdate.util): MD5 as lowercase
 * hex of the UTF-8 bytes.
 */
package com.yy.yyappupdate.util;

public class BinUtils {

    public static String md5(String text) {
        return DigestUtil.md5(text);
    }
}
