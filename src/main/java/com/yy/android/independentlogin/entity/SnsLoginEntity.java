/*
 * Carries the platform-side credentials of a login on top of the LoginEntity fields: a platform
 * type plus access token, open id and refresh token, each read and written only through plain
 * accessors.
 */
package com.yy.android.independentlogin.entity;

/**
 * A login granted through a third-party platform. snsType -1 means not an SNS login.
 */
public class SnsLoginEntity extends LoginEntity {
    /**
     * Starts at -1, so an entity whose type is never set stays a non-SNS login.
     */
    private int snsType = -1;
    private String accessToken;
    private String openId;
    private String refreshToken;

    public int getSnsType() {
        return snsType;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
