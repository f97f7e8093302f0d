/*
 * Stand-in for the Sina Weibo SDK's single-content share request (com.sina.weibo.sdk.api.a,
 * obfuscated name l).
 */
package com.sina.weibo.sdk.api.a;

public class l extends WeiboRequest {
    public com.sina.weibo.sdk.api.h c;
}
