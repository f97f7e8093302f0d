/*
 * Toggles following of a replay card's user: a user already followed is unfollowed, and any other
 * user is followed, with both calls tagged as coming from the feed.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.CommonStatHelper;

class LiveFollowClickListener implements View.OnClickListener {

    final LiveItem item;
    final FeedMainRecycAdapter.ReplayViewHolder owner;

    LiveFollowClickListener(FeedMainRecycAdapter.ReplayViewHolder owner, LiveItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only reads hasFollowed and does not change it. The hash code of the adapter's context2
        // goes with each call.
        if (item.hasFollowed) {
            owner.adapter.userModel.cancelFollow(item.uid, owner.adapter.context2.hashCode(), CommonStatHelper.FollowFrom.FOLLOW_FEED);
        } else {
            owner.adapter.userModel.followUser(item.uid, owner.adapter.context2.hashCode(), CommonStatHelper.FollowFrom.FOLLOW_FEED, 0);
        }
    }

}
