/*
 * Stand-in for the Sina Weibo SDK's single-content message (com.sina.weibo.sdk.api, obfuscated
 * name h).
 */
package com.sina.weibo.sdk.api;

public class h {
    public MediaObject a;
}
