/*
 * Turns the keyboard's Done action in the topic search box into a topic selection.
 */
package com.yy.ourtimes.activity.live;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TopicEditorActionListener implements TextView.OnEditorActionListener {

    private final TopicFragment fragment;

    TopicEditorActionListener(TopicFragment me) {
        fragment = me;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String editString = fragment.searchInput.getText().toString();
        // Only Done with non-empty text selects a topic; returning true marks the action as
        // handled, and false on any other action leaves it to the default handling.
        boolean result = actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(editString);
        if (result) {
            fragment.selectTopic(fragment.searchInput.getText().toString());
        }

        return result;
    }

}
