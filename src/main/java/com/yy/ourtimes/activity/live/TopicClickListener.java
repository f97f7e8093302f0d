/*
 * Opens the activity's topic picker when the topic view is tapped, and does nothing else.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class TopicClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    TopicClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTopicPicker();
    }
}
