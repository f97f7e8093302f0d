/*
 * Runs the wait before a verification code can be requested again, updating the request button's
 * label on each tick.
 */
package com.yy.ourtimes.activity.login;

import android.os.CountDownTimer;

import com.yy.ourtimes.R;

class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity activity,
                            long millisInFuture,
                            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label shows whole seconds: with 59,400 ms left, integer division gives 59.
        activity.requestCodeButton.setText(activity.getString(R.string.verification_code_resend_format, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // The activity's timer reference is cleared before the button is reset, so the activity
        // sees no countdown running.
        activity.countDownTimer = null;
        activity.resetRequestCodeButton();
    }
}
