/*
 * Bridges TopicTextWatcher's request to pick a topic to the activity's topic picker, the same
 * picker that topic taps open.
 */
package com.yy.ourtimes.activity.live;

class TopicSelectListener implements TopicTextWatcher.OnToSelectTopicListener {
    final PrepareLiveActivity activity;

    TopicSelectListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToSelectTopic() {
        activity.showTopicPicker();
    }
}
