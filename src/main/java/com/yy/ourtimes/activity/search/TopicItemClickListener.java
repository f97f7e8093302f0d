/*
 * Opens the feed page for a tapped topic row after reporting the search-topic statistic.
 */
package com.yy.ourtimes.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.statistics.SearchStatistics;
import com.yy.ourtimes.util.TextHelper;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicFragment fragment;

    TopicItemClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TopicSummary item = (TopicSummary) fragment.adapter.getItem(i);
        // A row with no item or an empty topic name does nothing, so no statistic is sent and no
        // empty topic page is opened.
        if (item != null && !TextHelper.isEmpty(item.topic)) {
            SearchStatistics.reportSearchTopic(item.topic);
            FeedTopicActivity.start(fragment.getActivity(), item.topic);
        }
    }
}
