/*
 * Pull-to-refresh callback for FeedTopicActivity: a refresh reruns loadTopicData, reissuing the
 * introduction search and both tab searches. Load-more does nothing.
 */
package com.yy.ourtimes.activity.feed;

import com.yy.ourtimes.widget.refreshlayout.RefreshView;

class FeedTopicRefreshListener implements RefreshView.LoadCallback {
    final FeedTopicActivity activity;

    FeedTopicRefreshListener(FeedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadTopicData();
    }

    @Override
    public void onLoadMore() {

    }
}
