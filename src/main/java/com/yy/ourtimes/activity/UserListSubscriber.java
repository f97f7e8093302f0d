/*
 * Rx onNext action that passes the mapped and sorted user list to UserListActivity.showUsers, on
 * the main thread chosen by the stream's observeOn.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.entity.UserInfo;

import java.util.List;

import rx.functions.Action1;

class UserListSubscriber implements Action1 {
    final UserListActivity activity;

    UserListSubscriber(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void call(Object obj) {
        showUsers((List) obj);
    }

    public void showUsers(List<UserInfo> list) {
        activity.showUsers(list);
    }
}
