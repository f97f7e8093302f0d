/*
 * Mirrors the share toggle into activity.isSharing.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.widget.CompoundButton;

import com.yy.ourtimes.util.AppPreferences;

class HostLiveCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final HostLiveActivity activity;

    HostLiveCheckedChangeListener(HostLiveActivity listener) {
        activity = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checking the toggle while the red dot is visible clears the new-in-menu preference
            // and hides the dot, so it goes once and stays off; unchecking leaves the dot alone.
            if (activity.filterRedPoint.getVisibility() == View.VISIBLE) {
                AppPreferences.setNewInMenuButton(activity, false);
                activity.filterRedPoint.setVisibility(View.GONE);
            }
            activity.isSharing = true;
        } else {
            activity.isSharing = false;
        }
    }
}
