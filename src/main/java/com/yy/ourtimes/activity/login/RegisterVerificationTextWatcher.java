/*
 * After each verification code edit, tells RegisterActivity to recompute its next button, the same
 * call the phone and password watchers make for their fields.
 */
package com.yy.ourtimes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the next button whenever the verification code changes.
 */
class RegisterVerificationTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterVerificationTextWatcher(RegisterActivity activity) {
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
        // Fires after any change, typed or set in code; the code itself is not checked here.
        activity.updateNextStepButton();
    }
}
