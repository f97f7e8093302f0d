package com.yy.android.independentlogin.entity;

/**
 * Reply of a register request.
 */
public class RegisterResult extends LoginResult {
    public String uid;
    public String account;
}
