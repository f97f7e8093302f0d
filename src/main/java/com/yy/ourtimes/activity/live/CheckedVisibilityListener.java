/*
 * Copies a compound button's checked state into the activity's linkFlag. The given view is shown
 * while the button is checked and set to GONE, taking no layout space, while it is unchecked.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.widget.CompoundButton;

class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final WatchLiveActivity activity;
    final View view;

    CheckedVisibilityListener(WatchLiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.linkFlag = isChecked;
        if (isChecked)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }
}
