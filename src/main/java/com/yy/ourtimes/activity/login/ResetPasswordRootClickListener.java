/*
 * Handler for the reset screen's background that hides the soft keyboard, whichever view was
 * clicked.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class ResetPasswordRootClickListener implements View.OnClickListener {
  final ResetPasswordActivity activity;

  ResetPasswordRootClickListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    KeyboardUtils.hideKeyboard(activity);
  }
}
