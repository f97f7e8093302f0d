/*
 * Checks the reset screen's phone field when it loses focus, marking or clearing the error style
 * on its splitter line.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class ResetPasswordPhoneFocusListener implements View.OnFocusChangeListener {
  final ResetPasswordActivity activity;

  ResetPasswordPhoneFocusListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String phoneError = TextHelper.getPhoneError(activity, activity.phoneEditText.getText());
      // A null result means the number is valid, so any earlier error look is removed.
      if (phoneError == null) {
        activity.clearSplitterError(activity.phoneSplitter);
      } else {
        activity.showSplitterError(activity.phoneSplitter, phoneError);
      }
    }
  }
}
