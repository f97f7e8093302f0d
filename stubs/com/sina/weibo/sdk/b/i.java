/*
 * Stand-in for the Sina Weibo SDK's id helper (com.sina.weibo.sdk.b, obfuscated name i): a() gives
 * a new unique id.
 */
package com.sina.weibo.sdk.b;

import java.util.UUID;

public class i {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
