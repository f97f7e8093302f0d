/*
 * Request-code button handler that starts the reset screen's phone check and code request.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

class ResetPasswordRequestCodeClickListener implements View.OnClickListener {
  final ResetPasswordActivity activity;

  ResetPasswordRequestCodeClickListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.requestVerificationCode();
  }
}
