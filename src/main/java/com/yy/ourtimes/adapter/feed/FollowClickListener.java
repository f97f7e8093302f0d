/*
 * Toggles the follow relation with a replay's author when its follow button is tapped. An item
 * already followed triggers cancelFollow and any other item triggers followUser. Both calls go
 * through the adapter's injected userModel and pass the context's hash code and the discover-feed
 * source.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.CommonStatHelper;

class FollowClickListener implements View.OnClickListener{

    final FeedGridAdapter.ReplayHolder holder;
    final LiveItem item;

    FollowClickListener(FeedGridAdapter.ReplayHolder holder, LiveItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(item.hasFollowed) {
            holder.adapter.userModel.cancelFollow(item.uid, holder.adapter.context.hashCode(), CommonStatHelper.FollowFrom.DISCOVER_FEED);
        } else {
            holder.adapter.userModel.followUser(item.uid, holder.adapter.context.hashCode(), CommonStatHelper.FollowFrom.DISCOVER_FEED, 0);
        }
    }
}
