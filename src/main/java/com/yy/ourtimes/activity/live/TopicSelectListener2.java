/*
 * Adapter callback that passes the title of the tapped topic item to the fragment's selectTopic.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.adapter.TopicRecyclerAdapter;
import com.yy.ourtimes.entity.TopicItem;

class TopicSelectListener2 implements TopicRecyclerAdapter.OnTopicSelectListener {

    private final TopicFragment fragment;

    TopicSelectListener2(TopicFragment me) {
        fragment = me;
    }

    @Override
    public void onTopicSelect(TopicItem topicItem) {
        // Only the title is passed on, so selectTopic gets the same kind of input as typed text
        // from the editor action listener.
        fragment.selectTopic(topicItem.getTitle());
    }
}
