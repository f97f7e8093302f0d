/*
 * Stand-in for the Sina Weibo SDK's share response (com.sina.weibo.sdk.api.a, obfuscated name d):
 * b is the result code (0 ok, 1 cancelled, 2 failed), a the transaction.
 */
package com.sina.weibo.sdk.api.a;

public class d {
    public String a;
    public int b;

    public d(String transaction, int code) {
        a = transaction;
        b = code;
    }
}
