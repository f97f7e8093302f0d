/*
 * Finishes the host activity when the login dialog's close control is clicked.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

class LoginDialogCloseClickListener implements View.OnClickListener {
    final LoginDialogFragment fragment;

    LoginDialogCloseClickListener(LoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isAdded guards getActivity, which has no activity to return once the fragment is
        // detached.
        if (fragment.isAdded()) {
            fragment.getActivity().finish();
        }
    }
}
