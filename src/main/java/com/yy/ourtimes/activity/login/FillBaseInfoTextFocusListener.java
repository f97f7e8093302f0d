/*
 * Validates the username field when the bound view loses focus, and styles the username splitter
 * as normal or as showing an error.
 */
package com.yy.ourtimes.activity.login;

import android.text.Editable;
import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class FillBaseInfoTextFocusListener implements View.OnFocusChangeListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoTextFocusListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final Editable username = activity.usernameEdit.getText();
        // An empty username is skipped, so leaving a blank field keeps the splitter unchanged;
        // only non-empty text reaches getUsernameError.
        if (!hasFocus && !TextHelper.isEmpty(username)) {
            String error = TextHelper.getUsernameError(activity, username);
            if (error == null) {
                activity.markNormal(activity.usernameSplitter);
            } else {
                activity.markError(activity.usernameSplitter, error);
            }
        }
    }
}
