/*
 * When the watched view loses focus, validates the register activity's password text with
 * getPasswordError. It clears the password splitter's error, or shows the returned message on it.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class RegisterFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, and a null error means the password passed.
        if (!hasFocus) {
            String error = TextHelper.getPasswordError(activity, activity.passwordEdit.getText());
            if (error == null)
                activity.clearSplitterError(activity.passwordSplitter);
            else {
                activity.showSplitterError(activity.passwordSplitter, error);
            }
        }
    }
}
