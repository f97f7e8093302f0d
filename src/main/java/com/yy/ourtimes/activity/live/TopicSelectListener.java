package com.yy.ourtimes.activity.live;

/**
 * A topic request from the selector opens the activity's topic picker.
 */
class TopicSelectListener implements TopicSelector.Listener {
    final PrepareLiveActivity activity;

    TopicSelectListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToSelectTopic() {
        activity.showTopicPicker();
    }
}
