/*
 * Confirm button handler that runs the reset screen's full validation and submit through
 * submitResetPassword.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

class ResetPasswordConfirmClickListener implements View.OnClickListener {
  final ResetPasswordActivity activity;

  ResetPasswordConfirmClickListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.submitResetPassword();
  }
}
