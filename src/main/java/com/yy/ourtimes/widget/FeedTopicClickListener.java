/*
 * Click handler that opens the topic feed screen for the column's topicTitle, using the program
 * view's context; topic must not be null.
 */
package com.yy.ourtimes.widget;

import android.view.View;

import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.feed.LiveColumn;

class FeedTopicClickListener implements View.OnClickListener {
    final FeedProgramView view;
    final LiveColumn topic;

    FeedTopicClickListener(FeedProgramView view, LiveColumn topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        FeedTopicActivity.start(this.view.getContext(), this.topic.topicTitle);
    }
}
