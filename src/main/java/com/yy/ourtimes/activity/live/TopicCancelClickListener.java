/*
 * Click listener that cancels topic selection: it notifies the fragment's listener, empties the
 * search box and hides the keyboard.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class TopicCancelClickListener implements View.OnClickListener {

    private final TopicFragment fragment;

    TopicCancelClickListener(TopicFragment me) {
        fragment = me;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the input is cleared and the keyboard hidden even when it is
        // null.
        if (fragment.listener != null) {
            fragment.listener.onTopicSelectCancel();
        }

        fragment.searchInput.setText("");
        KeyboardUtils.hideKeyboard(fragment.searchInput);
    }
}
