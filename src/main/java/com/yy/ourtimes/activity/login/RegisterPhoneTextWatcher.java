package com.yy.ourtimes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.ourtimes.util.TextHelper;

/**
 * Updates the next button and the code request button whenever the phone number changes.
 */
class RegisterPhoneTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneTextWatcher(RegisterActivity activity) {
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
        activity.updateNextStepButton();
        // The code can be requested for a valid number while no countdown is running.
        activity.requestCodeButton.setEnabled(TextHelper.isPhoneValid(activity, s) && activity.countDownTimer == null);
    }
}
