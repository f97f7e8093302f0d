/*
 * Previous-button handler that passes selection 1 to the introduce view's updateTopicSelection.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class IntroducePrevClickListener implements View.OnClickListener {
    final IntroduceView view;

    IntroducePrevClickListener(IntroduceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.updateTopicSelection(1);
    }
}
