package com.yy.android.independentlogin.entity;

/**
 * A third-party login request: the platform's app id, key and redirect URL (from LoginConfig),
 * and what the platform's authorization gave (an access token, or a code for WeChat).
 */
public class SnsAuthInfo {
    public String scope;
    public String state;
    private String appId;
    private String appKey;
    private String redirectUrl;
    private String accessToken;
    private String code;
    private int loginType;
    private int snsType;

    public SnsAuthInfo(int snsType, String appId, String appKey, String redirectUrl) {
        this.snsType = snsType;
        this.appId = appId;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getSnsType() {
        return snsType;
    }
}
