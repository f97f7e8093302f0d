/*
 * Click handler that asks the verification activity to send a new verification code on each click.
 */
package com.yy.ourtimes.activity.income;

import android.view.View;

class AccountVerResendClickListener implements View.OnClickListener {
    final AccountVerActivity activity;

    AccountVerResendClickListener(AccountVerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendVerificationCode();
    }
}
