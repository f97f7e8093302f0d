/*
 * Countdown that shows the seconds left on the reset screen's request button, then clears the
 * activity's timer reference and restores the button.
 */
package com.yy.ourtimes.activity.login;

import android.os.CountDownTimer;

import com.yy.ourtimes.R;

class ResetPasswordCountDownTimer extends CountDownTimer {
  final ResetPasswordActivity activity;

  ResetPasswordCountDownTimer(ResetPasswordActivity activity, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division drops the remainder, so 59400 ms left shows 59.
    activity.requestCodeButton.setText(
        activity.getString(R.string.verification_code_resend_format, millisUntilFinished / 1000));
  }

  @Override
  public void onFinish() {
    activity.countDownTimer = null;
    activity.resetRequestCodeButton();
  }
}
