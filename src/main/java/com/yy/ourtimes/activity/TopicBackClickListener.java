/*
 * Back-arrow handler for the topic list that finishes the activity without setting a result, so no
 * topic is returned.
 */
package com.yy.ourtimes.activity;

import android.view.View;

class TopicBackClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicBackClickListener(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
