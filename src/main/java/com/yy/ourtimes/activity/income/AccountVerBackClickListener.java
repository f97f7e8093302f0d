/*
 * Click handler that forwards every click on its view to the verification activity's goBack
 * method.
 */
package com.yy.ourtimes.activity.income;

import android.view.View;

class AccountVerBackClickListener implements View.OnClickListener {
    final AccountVerActivity activity;

    AccountVerBackClickListener(AccountVerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
