/*
 * Stand-in for the Sina Weibo SDK's web page share content (com.sina.weibo.sdk.api): j id,
 * k title, l description, h URL, o default text, m thumbnail.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends MediaObject {
    public String j;
    public String k;
    public String l;
    public String h;
    public String o;
}
