package com.yy.ourtimes.entity;

/**
 * An OAuth token of a third-party platform, as a platform session stores it.
 */
public class OAuthToken {
    private final String accessToken;
    private final String expireTime;
    private final String openId;

    public OAuthToken(String accessToken, String expireTime, String openId) {
        this.accessToken = accessToken;
        this.expireTime = expireTime;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getOpenId() {
        return openId;
    }
}
