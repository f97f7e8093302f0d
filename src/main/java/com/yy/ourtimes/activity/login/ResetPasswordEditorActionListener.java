/*
 * Lets the keyboard's done action on the password field submit the reset form, as the confirm
 * button does.
 */
package com.yy.ourtimes.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
  final ResetPasswordActivity activity;

  ResetPasswordEditorActionListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      activity.submitResetPassword();
      // Returning true consumes the done action; other actions return false and keep their default
      // handling.
      return true;
    }
    return false;
  }
}
