/*
 * Submits the registration when the keyboard's Done action fires, and consumes that event. Other
 * editor actions return false, so the editor's default handling applies.
 */
package com.yy.ourtimes.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitRegistration();
            return true;
        }
        return false;
    }
}
