/*
 * Index-bar handler that scrolls the user list to the section of the touched letter.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.widget.indexbar.IndexBar;

class UserLetterTouchListener implements IndexBar.IndexBarListener {
    final UserListActivity activity;

    UserLetterTouchListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onLetterTouch(String text, int position) {
        int selection = activity.adapter.getPositionForSection(position);
        // A value of -1 means the adapter has no row for that section, so the list stays where it
        // is.
        if (selection != -1) {
            activity.listView.setSelection(selection);
        }
    }
}
