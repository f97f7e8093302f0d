package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.SnsRefreshResult;

/**
 * Success of this request type arrives as onSnsRefreshSuc (SuccessDispatchTask casts the result to SnsRefreshResult).
 */
public interface SnsRefreshListener extends LoginCallback2 {
    void onSnsRefreshSuc(SnsRefreshResult result);
}
