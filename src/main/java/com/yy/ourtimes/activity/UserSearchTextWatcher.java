/*
 * Passes each finished edit of the user search box to its UserListActivity, which reloads the list
 * from its first page; the watcher keeps no state besides that activity.
 */
package com.yy.ourtimes.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Loads the first page of users again whenever the search text changes.
 */
class UserSearchTextWatcher implements TextWatcher {
    final UserListActivity activity;

    UserSearchTextWatcher(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including text set in code, so each keystroke starts its own
        // reload; the text is never read here.
        activity.loadUsers(true);
    }
}
