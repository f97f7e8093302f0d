/*
 * Stand-in for the Sina Weibo SDK's multi-content message (com.sina.weibo.sdk.api, obfuscated
 * name i): a text, b image, c_3 web page.
 */
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c_3;
}
