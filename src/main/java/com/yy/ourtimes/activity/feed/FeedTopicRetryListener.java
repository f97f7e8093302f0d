/*
 * Attached to the topic fail view; a tap shows the loading animation, then reloads all topic data
 * through loadTopicData.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;

class FeedTopicRetryListener implements View.OnClickListener {
    final FeedTopicActivity activity;

    FeedTopicRetryListener(FeedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.loadTopicData();
    }
}
