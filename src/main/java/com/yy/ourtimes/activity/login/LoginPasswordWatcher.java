/*
 * After each password edit, tells LoginActivity to recompute its login button, the same call
 * LoginPhoneWatcher makes for the phone field.
 */
package com.yy.ourtimes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the login button whenever the password changes.
 */
class LoginPasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after any change, typed or set in code; the text is not passed on.
        activity.updateLoginButton();
    }
}
