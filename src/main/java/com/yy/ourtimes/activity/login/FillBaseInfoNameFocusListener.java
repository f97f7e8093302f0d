/*
 * Checks the nickname when the bound view loses focus, and styles the nickname splitter as normal
 * or as showing an error.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TextHelper;

class FillBaseInfoNameFocusListener implements View.OnFocusChangeListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoNameFocusListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String name = activity.getNickname();
        // Gaining focus changes nothing, although the nickname is still read above.
        if (!hasFocus) {
            String error = TextHelper.getNicknameError(activity, name);
            // A null result from getNicknameError means the name passed; otherwise markError shows
            // the returned message.
            if (error == null) {
                activity.markNormal(activity.nicknameSplitter);
            } else {
                activity.markError(activity.nicknameSplitter, error);
            }
        }
    }
}
