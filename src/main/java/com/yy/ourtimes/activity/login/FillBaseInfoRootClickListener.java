/*
 * Click handler that hides the soft keyboard for the activity it holds; the clicked view is
 * ignored, so any root view can use it.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class FillBaseInfoRootClickListener implements View.OnClickListener {
  final FillBaseInfoActivity activity;

  FillBaseInfoRootClickListener(FillBaseInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    KeyboardUtils.hideKeyboard(activity);
  }
}
