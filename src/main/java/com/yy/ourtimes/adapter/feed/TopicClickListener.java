/*
 * Opens the topic page for a topic tapped in the grid adapter and reports its position and title
 * to discover statistics.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.statistics.DiscoverStatHelper;

class TopicClickListener implements View.OnClickListener {

    final FeedGridAdapter.TopicHolder owner;
    final TopicItem topic;

    TopicClickListener(FeedGridAdapter.TopicHolder owner, TopicItem topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // A null title skips both steps. The launch uses the grid adapter's context field.
        if (topic.getTitle() != null) {
            FeedTopicActivity.start(owner.adapter.context, topic.getTitle());
            DiscoverStatHelper.reportTopic(topic.position, topic.getTitle());
        }
    }
}
