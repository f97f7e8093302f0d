/*
 * On click, records a phone-login statistics event and then calls the activity's login, the same
 * method the Done action calls.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.statistics.LoginStatHelper;

class LoginStatClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginStatClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginStatHelper.INSTANCE.reportPhoneLoginClicked();
        activity.login();
    }
}
