/*
 * Turns the login library's reply to a phone-number registration check into calls on a
 * LoginCallback.CheckPhoneNumber listener. The listener is held through a WeakReference, so if it
 * has been collected before the reply arrives, the result is only logged. The checked number is
 * stored at construction and handed back with each result, so the listener learns which number the
 * answer is for.
 */
package com.yy.ourtimes.model;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.LoginCallback;

import java.lang.ref.WeakReference;

class CheckPhoneNumberCallback implements LoginCallback2 {

    final LoginModel loginModel;
    /**
     * Weakly held listener whose get() returns null once it is collected; both handlers check for
     * that before calling it.
     */
    final WeakReference callbackRef;
    final String phoneNumber;

    CheckPhoneNumberCallback(LoginModel loginModel, WeakReference ref, String checkedNumber) {
        this.loginModel = loginModel;
        callbackRef = ref;
        phoneNumber = checkedNumber;
    }

    @Override
    public void onFail(int code, String desc) {
        /**
         * -10098	账号已注册
         */
        Logger.info("LoginModel", "checkRegister failure, code: %d, desc: %s", code, desc);
        LoginCallback.CheckPhoneNumber callback = (LoginCallback.CheckPhoneNumber) callbackRef.get();
        if (callback != null) {
            // Only this code is reported as a result. Every other failure code becomes the generic
            // unknown-error text from resources, so the listener cannot tell the other failures
            // apart.
            if (code == -10098) {
                // account was used.
                callback.onPhoneNumberRegistered(phoneNumber);
            } else {
                String errMsg = loginModel.context.getString(R.string.http_error_unknown);
                callback.onCheckPhoneNumberError(errMsg);
            }
        }
    }

    @Override
    public void onSuc(LoginResult response) {
        Logger.info("LoginModel", "the phone number have not used yet: " + response.getDescription());
        LoginCallback.CheckPhoneNumber callback = (LoginCallback.CheckPhoneNumber) callbackRef.get();
        // A successful check reply means the number is free, hence onPhoneNumberNotRegistered.
        if (callback != null) {
            callback.onPhoneNumberNotRegistered(phoneNumber);
        }
    }
}
