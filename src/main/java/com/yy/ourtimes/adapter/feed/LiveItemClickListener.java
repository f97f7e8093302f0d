/*
 * Handles a tap on a live card. It records the watched lid, reports the click with a source type,
 * opens the live room, and hands the adapter's live-only cards to LiveModel as the watch list. The
 * source comes from the adapter's watchFrom, unless the item's recycler type is 14, 15 or 16. Each
 * of those picks one of the three top slots for both the report and the launch.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;

class LiveItemClickListener implements View.OnClickListener {
    final LiveItem item;
    final FeedMainRecycAdapter.LiveViewHolder owner;

    LiveItemClickListener(FeedMainRecycAdapter.LiveViewHolder owner, LiveItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Logger.info("FeedMainRecycAdapter", "layoutLive onClick lid:" + item.lid);
        owner.adapter.categoryModel.addWatchLid(item.lid);
        // Any watchFrom other than MAIN_HOT maps to MAIN_FOLLOW.
        CommonStatHelper.LiveFeedFrom fromType = owner.adapter.watchFrom == LiveStatHelper.WatchLiveFrom.MAIN_HOT ? CommonStatHelper.LiveFeedFrom.MAIN_HOT : CommonStatHelper.LiveFeedFrom.MAIN_FOLLOW;
        // lsType 4 or 5 sets isMobileLive, and 20 sets isFastVideo. Both flags feed only the
        // statistics report.
        boolean isMobileLive = item.lsType == 4 || item.lsType == 5;
        boolean isFastVideo = item.lsType == 20;

        if (item.getRecyclerType() == 14) {
            fromType = CommonStatHelper.LiveFeedFrom.MAIN_TOP_A;
        } else if (item.getRecyclerType() == 15) {
            fromType = CommonStatHelper.LiveFeedFrom.MAIN_TOP_B;
        } else if (item.getRecyclerType() == 16) {
            fromType = CommonStatHelper.LiveFeedFrom.MAIN_TOP_C;
        }
        // The click is reported before the room is opened.
        CommonStatHelper.INSTANCE.reportLiveClickedDetailed(item.lid, item.uid, fromType, isFastVideo, isMobileLive);
        if (item.getRecyclerType() == 14) {
            WatchLiveActivity.startFromRoom(owner.adapter.context2, item, LiveStatHelper.WatchLiveFrom.MAIN_TOP_A);
        } else if (item.getRecyclerType() == 15) {
            WatchLiveActivity.startFromRoom(owner.adapter.context2, item, LiveStatHelper.WatchLiveFrom.MAIN_TOP_B);
        } else if (item.getRecyclerType() == 16) {
            WatchLiveActivity.startFromRoom(owner.adapter.context2, item, LiveStatHelper.WatchLiveFrom.MAIN_TOP_C);
        } else {
            WatchLiveActivity.startFromRoom(owner.adapter.context2, item, owner.adapter.watchFrom);
        }
        // Recommendation clicks count only for hot and the first two top slots, so MAIN_TOP_C and
        // follow-feed taps are left out.
        if (fromType == CommonStatHelper.LiveFeedFrom.MAIN_HOT || fromType == CommonStatHelper.LiveFeedFrom.MAIN_TOP_A || fromType == CommonStatHelper.LiveFeedFrom.MAIN_TOP_B) {
            CommonStatHelper.INSTANCE.recommendClicked(item);
        }

        // Set after the launch, from the adapter's live cards only, not from every feed item.
        owner.adapter.liveModel.setWatchLives(owner.adapter.getLiveOnlyCards());
    }
}
