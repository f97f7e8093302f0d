/*
 * Row-click handler for the topic list that returns the tapped topic to the caller through
 * finishWithTopic.
 */
package com.yy.ourtimes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.util.TextHelper;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicListActivity activity;

    TopicItemClickListener(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicSummary topic = (TopicSummary) activity.adapter.getItem(position);
        // Null rows and rows with an empty topic text are ignored and the activity stays open;
        // this covers the placeholder row built from an empty keyword.
        if (topic != null && !TextHelper.isEmpty(topic.topic)) {
            activity.finishWithTopic(topic.topic);
        }
    }
}
