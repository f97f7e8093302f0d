package com.yy.android.independentlogin.entity;

/**
 * Reply of an auth request: the grant token and the encrypted session value.
 */
public class GrantResult extends LoginResult {
    private String token;
    private String sessionValue;

    public String getToken() {
        return token;
    }

    public String getSessionValue() {
        return sessionValue;
    }
}
