/*
 * Handles the keyboard's Done action on the base-info form by hiding the keyboard and clearing
 * focus from the username field; any other action returns false so the editor's default handling
 * applies.
 */
package com.yy.ourtimes.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yy.ourtimes.util.KeyboardUtils;

class FillBaseInfoEditorActionListener implements TextView.OnEditorActionListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoEditorActionListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(activity);
            activity.usernameEdit.clearFocus();
            // Returning true marks Done as consumed, so the editor does not also run its default
            // action.
            return true;
        }
        return false;
    }
}
