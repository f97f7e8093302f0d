/*
 * Pull-to-refresh callback for FeedLiveActivity: a refresh calls findStartingLives(false) on the
 * activity's liveModel2, and load-more does nothing.
 */
package com.yy.ourtimes.activity.feed;

import com.yy.ourtimes.widget.refreshlayout.RefreshView;

class FeedLiveRefresher implements RefreshView.LoadCallback {

    final FeedLiveActivity activity;

    FeedLiveRefresher(FeedLiveActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void onRefresh() {
        activity.liveModel2.findStartingLives(false);
    }

    @Override
    public void onLoadMore() {

    }
}
