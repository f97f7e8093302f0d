/*
 * When the watched view loses focus, validates the activity's password text with getPasswordError.
 * It marks the password splitter as normal, or as in error with the returned message.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class LoginEmailFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginEmailFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, and a null error means the password passed.
        if (!hasFocus) {
            String error = TextHelper.getPasswordError(activity, activity.passwordEdit.getText());
            if (error == null) {
                activity.markNormal(activity.passwordSplitter);
            } else {
                activity.markError(activity.passwordSplitter, error);
            }
        }
    }
}
