/*
 * Replacement for the app-update SDK's digest helper (com.yy.yyappupdate.util): MD5 as lowercase
 * hex of the UTF-8 bytes.
 */
package com.yy.yyappupdate.util;

import java.security.MessageDigest;

public class DigestUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
