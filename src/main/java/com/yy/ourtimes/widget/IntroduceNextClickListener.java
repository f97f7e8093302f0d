/*
 * Next-button handler that passes selection 2 to the introduce view's updateTopicSelection.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class IntroduceNextClickListener implements View.OnClickListener {
    final IntroduceView view;

    IntroduceNextClickListener(IntroduceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.updateTopicSelection(2);
    }
}
