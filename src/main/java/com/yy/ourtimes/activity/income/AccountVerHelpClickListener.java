/*
 * Click handler for the verification screen's help view; a click only hides the soft keyboard of
 * the owning activity.
 */
package com.yy.ourtimes.activity.income;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class AccountVerHelpClickListener implements View.OnClickListener {
    final AccountVerActivity activity;

    AccountVerHelpClickListener(AccountVerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
