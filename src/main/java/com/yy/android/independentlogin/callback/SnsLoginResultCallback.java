package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.SnsLoginEntity;

/**
 * Success of this request type arrives as onSnsLoginSuc (SuccessDispatchTask casts the result to SnsLoginEntity).
 */
public interface SnsLoginResultCallback extends LoginCallback2 {
    void onSnsLoginSuc(SnsLoginEntity result);
}
