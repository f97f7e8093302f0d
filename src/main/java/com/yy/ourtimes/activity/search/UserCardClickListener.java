/*
 * Opens the user info card dialog for the row's user when a user search result row is clicked.
 */
package com.yy.ourtimes.activity.search;

import android.view.View;

import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;

class UserCardClickListener implements View.OnClickListener {

    final UserFragment.UserAdapter adapter;
    final UserInfo userInfo;

    UserCardClickListener(UserFragment.UserAdapter adapter, UserInfo userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }


    @Override
    public void onClick(View view) {
        // The view's context is cast to BaseActivity, so the list must be hosted in such an
        // activity or the cast throws.
        UserInfoCardDialog.openCard((BaseActivity) view.getContext(), userInfo, false);
    }
}
