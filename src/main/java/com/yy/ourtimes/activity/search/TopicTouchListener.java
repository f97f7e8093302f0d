/*
 * Hides the soft keyboard whenever the topic list is pressed or dragged.
 */
package com.yy.ourtimes.activity.search;

import android.view.MotionEvent;
import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class TopicTouchListener implements View.OnTouchListener {
    final TopicFragment fragment;

    TopicTouchListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
        // Returning false leaves the event unconsumed, so scrolling and item clicks still work.
        return false;
    }
}
