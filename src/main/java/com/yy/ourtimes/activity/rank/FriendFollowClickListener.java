/*
 * Follow-button callback for LookUpFriendsAdapter that passes the clicked ContactInfo to the
 * owning LookUpFriendsFragment's followUser.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.adapter.LookUpFriendsAdapter;
import com.yy.ourtimes.entity.ContactInfo;

class FriendFollowClickListener implements LookUpFriendsAdapter.FollowClickListener {
    final LookUpFriendsFragment activity;

    FriendFollowClickListener(LookUpFriendsFragment paramLookUpFriendsFragment) {
        this.activity = paramLookUpFriendsFragment;
    }

    @Override
    public void onFollowClick(ContactInfo friend) {
        this.activity.followUser(friend);
    }
}
