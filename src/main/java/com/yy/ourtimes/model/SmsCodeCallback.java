/*
 * Reports whether requesting an SMS verification code succeeded, after logging, to the observer of
 * LoginCallback.VerificationCode through NotificationCenter. On failure, two known library codes
 * select a localized message read from the owning LoginModel's resources; any other code forwards
 * the library's description.
 */
package com.yy.ourtimes.model;

import android.content.res.Resources;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.LoginCallback;

class SmsCodeCallback implements LoginCallback2 {
    final LoginModel loginModel;

    SmsCodeCallback(LoginModel owner) {
        loginModel = owner;
    }

    @Override
    public void onFail(int code, String desc) {
        Logger.error("LoginModel", "get sms code fail, code: %d, desc: %s", code, desc);
        Resources resources = loginModel.context.getResources();
        // 20103 maps to the "requested too often" text and -10084 to the no-network text; any
        // other code leaves desc as the library passed it.
        switch (code) {
            case 20103:
                desc = resources.getString(R.string.request_verification_code_too_often);
                break;
            case -10084: {
                desc = resources.getString(R.string.http_error_no_network);
                break;
            }
        }
        NotificationCenter.INSTANCE.getObserver(LoginCallback.VerificationCode.class).onRequestVerificationCodeFailure(desc);
    }

    @Override
    public void onSuc(LoginResult response) {
        Logger.info("LoginModel", "get sms code success");
        NotificationCenter.INSTANCE.getObserver(LoginCallback.VerificationCode.class).onRequestVerificationCodeSuccess();
    }
}
