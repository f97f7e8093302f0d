package com.yy.ourtimes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.ourtimes.statistics.LoginStatHelper;

/**
 * Marks the username as edited by the user.
 */
class FillBaseInfoUsernameWatcher implements TextWatcher {
    final FillBaseInfoActivity activity;

    FillBaseInfoUsernameWatcher(FillBaseInfoActivity activity) {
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
        // Typing in the field (it has focus) marks the username as edited, so a suggested
        // username arriving later is not applied; the first edit is reported once.
        if (!activity.usernameEdited && activity.usernameEdit.hasFocus()) {
            activity.usernameEdited = true;
            LoginStatHelper.INSTANCE.reportRegisterUsernameEdit();
        }
    }
}
