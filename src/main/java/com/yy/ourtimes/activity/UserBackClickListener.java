/*
 * Back-arrow handler for the user list that finishes the activity without setting a result, so no
 * user is returned.
 */
package com.yy.ourtimes.activity;

import android.view.View;

class UserBackClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserBackClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
