/*
 * Checks the reset screen's verification code when its field loses focus and shows or clears the
 * error on the splitter under it.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class ResetPasswordVerificationFocusListener implements View.OnFocusChangeListener {
  final ResetPasswordActivity activity;

  ResetPasswordVerificationFocusListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String verificationCodeError = TextHelper.getVerificationCodeError(activity, activity
          .verificationCodeEditText.getText());
      // A null error means the code is acceptable and the splitter gets its normal look back;
      // otherwise the message is shown.
      if (verificationCodeError == null) {
        activity.clearSplitterError(activity.verificationSplitter);
      } else {
        activity.showSplitterError(activity.verificationSplitter, verificationCodeError);
      }
    }
  }
}
