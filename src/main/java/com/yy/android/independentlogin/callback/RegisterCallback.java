package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.RegisterResult;

/**
 * Success of this request type arrives as onRegisterSuc (SuccessDispatchTask casts the result to RegisterResult).
 */
public interface RegisterCallback extends LoginCallback2 {
    void onRegisterSuc(RegisterResult result);
}
