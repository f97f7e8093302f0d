package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.UserInfoResult;

/**
 * Success of this request type arrives as onUserInfoAck (SuccessDispatchTask casts the result to UserInfoResult).
 */
public interface UserInfoCallback2 extends LoginCallback2 {
    void onUserInfoAck(UserInfoResult result);
}
