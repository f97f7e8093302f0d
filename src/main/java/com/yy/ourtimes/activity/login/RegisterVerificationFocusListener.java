/*
 * Validates the register screen's verification code field when it loses focus, and marks or clears
 * the error style on its splitter line.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class RegisterVerificationFocusListener implements View.OnFocusChangeListener {
  final RegisterActivity activity;

  RegisterVerificationFocusListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String codeError =
          TextHelper.getVerificationCodeError(activity, activity.verificationCodeEdit.getText());
      // A null error means the code passed, so any earlier error look on the splitter is undone;
      // otherwise the returned text is shown as the message.
      if (codeError == null) {
        activity.clearSplitterError(activity.verificationCodeSplitter);
      } else {
        activity.showSplitterError(activity.verificationCodeSplitter, codeError);
      }
    }
  }
}
