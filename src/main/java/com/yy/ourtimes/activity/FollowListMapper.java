/*
 * Raw Rx mapping step that casts its input to an ArrayList of FollowInfo and converts it into
 * UserInfo objects through UserListActivity.toUserInfos.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class FollowListMapper implements Func1 {
    final UserListActivity activity;

    FollowListMapper(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public Object call(Object obj) {
        // Unchecked cast: an input that is not an ArrayList throws ClassCastException inside the
        // stream.
        return convertFollows((ArrayList) obj);
    }

    public List<UserInfo> convertFollows(ArrayList<FollowInfo> arraylist) {
        return activity.toUserInfos(arraylist);
    }
}
