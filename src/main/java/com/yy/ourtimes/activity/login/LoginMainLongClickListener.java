/*
 * A long press on the login main screen tries to open a testing console.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.util.TestingConsoleHelper;

class LoginMainLongClickListener implements View.OnLongClickListener {
    final LoginMainFragment fragment;

    LoginMainLongClickListener(LoginMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The helper's result is returned as is, so the long press counts as consumed only when it
        // returns true.
        return TestingConsoleHelper.tryOpenTestingConsole(fragment.getActivity());
    }
}
