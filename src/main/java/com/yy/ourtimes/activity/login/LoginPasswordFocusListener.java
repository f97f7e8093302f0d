/*
 * When the watched view loses focus, validates the activity's phone number text with
 * getPhoneError. It marks the phone splitter as normal, or as in error with the returned message.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, and a null error means the number passed.
        if (!hasFocus) {
            String error = TextHelper.getPhoneError(activity, activity.phoneEdit.getText());
            if (error == null) {
                activity.markNormal(activity.phoneSplitter);
            } else {
                activity.markError(activity.phoneSplitter, error);
            }
        }
    }
}
