/*
 * Stand-in for the Sina Weibo SDK's share content base (com.sina.weibo.sdk.api); m is the
 * thumbnail data.
 */
package com.sina.weibo.sdk.api;

public abstract class MediaObject {
    public byte[] m;
}
