/*
 * Row-click handler that returns the tapped user to the caller through finishWithUser.
 */
package com.yy.ourtimes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.ourtimes.entity.UserInfo;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final UserListActivity activity;

    UserItemClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is checked against the adapter's group rows first, so only rows that hold a
        // user reach the UserInfo cast.
        if (!activity.adapter.isGroupPosition(i)) {
            UserInfo user = (UserInfo) activity.adapter.getItem(i);
            activity.finishWithUser(user);
        }
    }
}
