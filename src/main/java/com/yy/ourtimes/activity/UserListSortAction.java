/*
 * Rx side-effect step that sorts the list in place by pinyin through the activity; the same list
 * then flows on unchanged to the subscriber.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.entity.UserInfo;

import java.util.List;

import rx.functions.Action1;

class UserListSortAction implements Action1 {
    final UserListActivity activity;

    UserListSortAction(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void call(Object obj) {
        sortUsers((List) obj);
    }

    public void sortUsers(List<UserInfo> list) {
        activity.sortByPinyin(list);
    }
}
