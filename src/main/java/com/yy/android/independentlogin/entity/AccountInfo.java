package com.yy.android.independentlogin.entity;

/**
 * A login record kept in LoginDatabase.
 */
public class AccountInfo {
    public long uid;
    public String avatar;
    public String account;
    public String loginTime;
    public String nickName;
    /** Doubly encrypted password (LoginUtils.encryptPassword), "" when not kept. */
    public String password;
}
