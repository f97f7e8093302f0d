/*
 * Receives the login library's answer to checking a verification code for binding an account, and
 * broadcasts it through NotificationCenter to the observer of
 * LoginCallback.CheckVerficationCodeForBindAccount. On failure, two known codes are swapped for
 * localized texts, read through the owning LoginModel's context, before the broadcast.
 */
package com.yy.ourtimes.model;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.LoginCallback;

class BindVerificationCodeCallback implements LoginCallback2 {
    final LoginModel loginModel;

    BindVerificationCodeCallback(LoginModel owner) {
        loginModel = owner;
    }

    @Override
    public void onFail(int code, String desc) {
        // Only -10089 and -10086 get a localized text, the verification code error and expired
        // strings. Any other code forwards the desc exactly as the library passed it.
        switch (code) {
            case -10089:
                desc = loginModel.context.getString(R.string.tips_verification_code_error);
                break;
            case -10086:
                desc = loginModel.context.getString(R.string.tips_verification_code_expired);
                break;
        }
        NotificationCenter.INSTANCE.getObserver(LoginCallback.CheckVerficationCodeForBindAccount.class).onCheckVerificationCodeForBindAccountFailure(desc);
    }

    @Override
    public void onSuc(LoginResult response) {
        NotificationCenter.INSTANCE.getObserver(LoginCallback.CheckVerficationCodeForBindAccount.class).onCheckVerificationCodeForBindAccountSuccess();
    }
}
