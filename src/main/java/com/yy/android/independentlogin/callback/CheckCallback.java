package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.CheckResult;

/**
 * Success of this request type arrives as onCheckSuc (SuccessDispatchTask casts the result to CheckResult).
 */
public interface CheckCallback extends LoginCallback2 {
    void onCheckSuc(CheckResult result);
}
