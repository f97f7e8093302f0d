package com.yy.android.independentlogin.entity;

/**
 * Reply of a verification code check: the auth code that continues the login.
 */
public class CheckResult extends LoginResult {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
