package com.yy.android.independentlogin.entity;

/**
 * Reply of a user info request.
 */
public class UserInfoResult extends LoginResult {
    public String uid;
    public String account;
    public String nickName;
    public String iconUrl;
}
