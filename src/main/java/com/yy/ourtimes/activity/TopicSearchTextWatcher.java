/*
 * Passes each finished edit of the topic search box to its TopicListActivity, which runs the topic
 * search again; the watcher keeps no state besides that activity.
 */
package com.yy.ourtimes.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches topics again whenever the search text changes.
 */
class TopicSearchTextWatcher implements TextWatcher {
    final TopicListActivity activity;

    TopicSearchTextWatcher(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including text set in code, so each keystroke starts its own
        // refresh; the text itself is not read here.
        activity.refreshTopics();
    }
}
