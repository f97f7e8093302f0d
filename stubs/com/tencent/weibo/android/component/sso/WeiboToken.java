/*
 * Stand-in for the Tencent Weibo SDK's sign-in token (com.tencent.weibo.android.component.sso).
 */
package com.tencent.weibo.android.component.sso;

public class WeiboToken {
    public String accessToken;
    public String openID;
    public String refreshToken;
    public String omasToken;
    public String omasKey;
    public long expiresIn;
}
