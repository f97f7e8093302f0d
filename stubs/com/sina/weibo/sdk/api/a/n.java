/*
 * Stand-in for the Sina Weibo SDK's multi-content share request (com.sina.weibo.sdk.api.a,
 * obfuscated name n).
 */
package com.sina.weibo.sdk.api.a;

public class n extends WeiboRequest {
    public com.sina.weibo.sdk.api.i c;
}
