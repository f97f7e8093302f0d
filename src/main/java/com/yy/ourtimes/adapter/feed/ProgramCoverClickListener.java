/*
 * Opens the tapped program's live as a program-feed watch, carrying its topic title, and then
 * hands the adapter's programs list to LiveModel as the watch list.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.hjc.platform.FP;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.LiveStatHelper;

class ProgramCoverClickListener implements View.OnClickListener {

    final LiveItem item;
    final FeedProgramAdapter.ProgramViewHolder owner;

    ProgramCoverClickListener(FeedProgramAdapter.ProgramViewHolder owner, LiveItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WatchLiveActivity.startWithTopic(owner.adapter.context, item, LiveStatHelper.WatchLiveFrom.MAIN_PROGRAM, item.topicTitle);

        // Uses the list set through setPrograms, not the adapter's shown items, and skips the
        // hand-off when FP.empty reports it empty.
        if (!FP.empty(owner.adapter.programs)) {
            owner.adapter.liveModel.setWatchLives(owner.adapter.programs);
        }

    }

}
