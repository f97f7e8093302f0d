/*
 * Handler for taps on the reset screen's toolbar that hides the soft keyboard for the activity.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class ResetPasswordToolbarClickListener implements View.OnClickListener {
  final ResetPasswordActivity activity;

  ResetPasswordToolbarClickListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    KeyboardUtils.hideKeyboard(activity);
  }
}
