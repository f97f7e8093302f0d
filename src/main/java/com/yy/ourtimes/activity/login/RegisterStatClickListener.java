/*
 * Click handler for the register screen's code button: it reports one of two statistics, chosen by
 * the activity's isRequestAllowed flag, then asks the activity to request a code.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.statistics.LoginStatHelper;

class RegisterStatClickListener implements View.OnClickListener {
  final RegisterActivity activity;

  RegisterStatClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.isRequestAllowed) {
      LoginStatHelper.INSTANCE.reportRegisterSmsFirst();
    } else {
      LoginStatHelper.INSTANCE.reportRegisterSmsResend();
    }
    activity.requestRegisterVerificationCode();
  }
}
