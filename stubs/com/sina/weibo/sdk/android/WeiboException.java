/*
 * Stand-in for the Sina Weibo SDK's web API error (com.sina.weibo.sdk.android); the message is the
 * server's JSON error text.
 */
package com.sina.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
