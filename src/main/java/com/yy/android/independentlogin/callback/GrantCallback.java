package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.LoginEntity;

/**
 * Success of this request type arrives as onGrantSuc (SuccessDispatchTask casts the result to LoginEntity).
 */
public interface GrantCallback extends LoginCallback2 {
    void onGrantSuc(LoginEntity result);
}
