/*
 * Opens the topic page for a main-feed topic card and reports the topic's position and title to
 * feed statistics.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.statistics.FeedStatHelper;

class ProgramTopicClickListener implements View.OnClickListener {

    final FeedMainRecycAdapter.TopicViewHolder owner;
    final TopicItem topic;

    ProgramTopicClickListener(FeedMainRecycAdapter.TopicViewHolder owner, TopicItem topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // A null title skips both the launch and the report.
        if (topic.getTitle() != null) {
            FeedTopicActivity.start(owner.adapter.context2, topic.getTitle());
            FeedStatHelper.reportTopic(topic.position, topic.getTitle());
        }
    }
}
