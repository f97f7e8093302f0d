/*
 * Stand-in for the Sina Weibo SDK's sign-in page error (com.sina.weibo.sdk.android).
 */
package com.sina.weibo.sdk.android;

public class WeiboDialogError extends Exception {
    public WeiboDialogError(String message) {
        super(message);
    }
}
