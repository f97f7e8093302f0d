/*
 * Hides the activity's filter tips view and detaches the given toggle button's click listener, so
 * later taps on that button no longer reach that listener.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.widget.ConfirmCheckToggleButton;

class HideButtonRunnable implements Runnable {
    final PrepareLiveActivity activity;
    final ConfirmCheckToggleButton button;

    HideButtonRunnable(PrepareLiveActivity activity, ConfirmCheckToggleButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        activity.filterTipsView.setVisibility(View.GONE);
        button.setOnClickListener(null);
    }
}
