/*
 * Click handler for the verification screen's verify view; a click hides the soft keyboard of the
 * owning activity and does nothing more.
 */
package com.yy.ourtimes.activity.income;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class AccountVerVerifyClickListener implements View.OnClickListener {
    final AccountVerActivity activity;

    AccountVerVerifyClickListener(AccountVerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
