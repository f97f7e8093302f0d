/*
 * Stand-in for the Sina Weibo SDK's text share content (com.sina.weibo.sdk.api); n is the text.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends MediaObject {
    public String n;
}
