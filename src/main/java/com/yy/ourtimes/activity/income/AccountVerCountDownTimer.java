/*
 * Countdown for the verification screen's resend link: each tick rewrites the link text with the
 * whole seconds left, and finishing clears the activity's timer reference and re-enables the link
 * with its request-again text.
 */
package com.yy.ourtimes.activity.income;

import android.os.CountDownTimer;

import com.yy.ourtimes.R;

class AccountVerCountDownTimer extends CountDownTimer {
    final AccountVerActivity activity;

    AccountVerCountDownTimer(AccountVerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4.
        activity.resendCodeText.setText(activity.getString(R.string.verification_code_resend_format, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.countDownTimer = null;
        activity.resendCodeText.setText(R.string.request_again_code);
        activity.resendCodeText.setEnabled(true);
    }
}
