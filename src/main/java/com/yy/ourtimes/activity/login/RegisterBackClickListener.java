/*
 * On click, this listener only hides the soft keyboard for the register activity. It does not
 * finish the activity or navigate anywhere.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
