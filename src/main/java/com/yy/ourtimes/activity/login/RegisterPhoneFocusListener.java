/*
 * Validates the register screen's phone field each time it loses focus, setting or clearing the
 * error style on the line under it.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
  final RegisterActivity activity;

  RegisterPhoneFocusListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String phoneError = TextHelper.getPhoneError(activity, activity.phoneNumberEdit.getText());
      // A null result from getPhoneError means the number passed, and the splitter goes back to
      // its normal look; any other value is the message shown.
      if (phoneError == null) {
        activity.clearSplitterError(activity.phoneNumberSplitter);
      } else {
        activity.showSplitterError(activity.phoneNumberSplitter, phoneError);
      }
    }
  }
}
