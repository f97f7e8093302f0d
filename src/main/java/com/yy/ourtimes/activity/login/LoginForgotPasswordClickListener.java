/*
 * On click, opens the password reset screen prefilled with the current phone field text, which may
 * be empty.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

class LoginForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ResetPasswordActivity.startWithPhoneNumber(activity, activity.phoneEdit.getText().toString());
    }
}
