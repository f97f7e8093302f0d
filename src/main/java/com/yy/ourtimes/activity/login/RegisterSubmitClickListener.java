/*
 * Click handler for the register screen's submit button; it records the click statistic first,
 * then hands off to submitRegistration.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.statistics.LoginStatHelper;

class RegisterSubmitClickListener implements View.OnClickListener {
  final RegisterActivity activity;

  RegisterSubmitClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    LoginStatHelper.INSTANCE.reportRegisterNextClicked();
    activity.submitRegistration();
  }
}
