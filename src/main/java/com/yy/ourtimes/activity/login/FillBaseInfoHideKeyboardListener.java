/*
 * Click handler that hides the soft keyboard for the activity it holds, whichever view was
 * clicked, on the fill-base-info screen.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class FillBaseInfoHideKeyboardListener implements View.OnClickListener {
  final FillBaseInfoActivity activity;

  FillBaseInfoHideKeyboardListener(FillBaseInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    KeyboardUtils.hideKeyboard(activity);
  }
}
