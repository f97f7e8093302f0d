package com.yy.ourtimes.activity.live;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches topics as the user types; an emptied box shows the official topics again.
 */
class TopicSearchTextWatcher implements TextWatcher {
    final TopicFragment fragment;

    TopicSearchTextWatcher(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.submitSearch();
    }
}
