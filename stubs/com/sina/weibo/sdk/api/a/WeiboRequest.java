/*
 * Stand-in for the Sina Weibo SDK's share request base (com.sina.weibo.sdk.api.a); a is the
 * transaction.
 */
package com.sina.weibo.sdk.api.a;

public abstract class WeiboRequest {
    public String a;
}
