/*
 * Opens a live room when a grid cell's cover is tapped. The item's recycler type picks the source
 * for both statistics helpers: 14, 15 and 16 map to top A, B and C, and any other type maps to the
 * main discover source. The click is reported before WatchLiveActivity starts.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;

class LiveClickListener implements View.OnClickListener {

    final FeedGridAdapter.GridHolder holder;
    final LiveItem item;

    LiveClickListener(FeedGridAdapter.GridHolder holder, LiveItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        CommonStatHelper.LiveFeedFrom from = CommonStatHelper.LiveFeedFrom.MAIN_DISCOVER;
        if (item.getRecyclerType() == 14) {
            from = CommonStatHelper.LiveFeedFrom.MAIN_TOP_A;
        } else if (item.getRecyclerType() == 15) {
            from = CommonStatHelper.LiveFeedFrom.MAIN_TOP_B;
        } else if (item.getRecyclerType() == 16) {
            from = CommonStatHelper.LiveFeedFrom.MAIN_TOP_C;
        }

        CommonStatHelper.INSTANCE.reportLiveClicked(item.lid, item.uid, from);

        LiveStatHelper.WatchLiveFrom liveFrom = LiveStatHelper.WatchLiveFrom.MAIN_DISCOVER;
        if (item.getRecyclerType() == 14) {
            liveFrom = LiveStatHelper.WatchLiveFrom.MAIN_TOP_A;
        } else if (item.getRecyclerType() == 15) {
            liveFrom = LiveStatHelper.WatchLiveFrom.MAIN_TOP_B;
        } else if (item.getRecyclerType() == 16) {
            liveFrom = LiveStatHelper.WatchLiveFrom.MAIN_TOP_C;
        }

        WatchLiveActivity.startFromRoom(holder.adapter.context, item, liveFrom);
        // After the activity starts, liveModel receives the adapter's current watch list, built
        // fresh on each click from the grid's live rows plus the program column's lives.
        holder.adapter.liveModel.setWatchLives(holder.adapter.getWatchingLives());
    }
}
