/*
 * Checks the reset screen's password field when it loses focus and sets or clears the error style
 * on its splitter.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class ResetPasswordPasswordFocusListener implements View.OnFocusChangeListener {
  final ResetPasswordActivity activity;

  ResetPasswordPasswordFocusListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String passwordError = TextHelper.getPasswordError(activity, activity.passwordEditText.getText());
      // Null from getPasswordError means the password passed; otherwise the text becomes the shown
      // message.
      if (passwordError == null) {
        activity.clearSplitterError(activity.passwordSplitter);
      } else {
        activity.showSplitterError(activity.passwordSplitter, passwordError);
      }
    }
  }
}
