/*
 * Opens the live room for the clicked grid card with TOPIC_LIST as the source, then hands the
 * adapter's current topic cards to LiveModel.setWatchLives.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.LiveStatHelper;

class GridClickListener implements View.OnClickListener {
    final FeedTopicRecycAdapter.FeedGridHolder holder;
    final LiveItem item;

    GridClickListener(FeedTopicRecycAdapter.FeedGridHolder holder, LiveItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WatchLiveActivity.startFromRoom(holder.outer.context, this.item, LiveStatHelper.WatchLiveFrom.TOPIC_LIST);
        // getTopicItems builds its list at click time, so it reflects the grid as shown now, not
        // as it was when the listener was created.
        holder.outer.liveModel.setWatchLives(holder.outer.getTopicItems());
    }
}
