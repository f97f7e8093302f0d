/*
 * Check-change listener for a filter switch. On each change it first unchecks the second toggle it
 * was given, then reports the new checked state and its FilterFrom source to LiveStatHelper.
 */
package com.yy.ourtimes.widget;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.yy.ourtimes.statistics.LiveStatHelper;

/**
 * Filter toggle change: resets the held toggle to unchecked, then reports the new filter state.
 */
class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final VideoPreviewLayout layout;
    final ToggleButton toggle;
    final LiveStatHelper.FilterFrom filterFrom;

    FilterCheckedListener(VideoPreviewLayout layout, ToggleButton toggle, LiveStatHelper.FilterFrom filterFrom) {
        this.layout = layout;
        this.toggle = toggle;
        this.filterFrom = filterFrom;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null toggle is allowed; the report is still sent.
        if (this.toggle != null) {
            this.toggle.setChecked(false);
        }

        LiveStatHelper.INSTANCE.reportToggleFilter(isChecked, this.filterFrom);
    }
}
