/*
 * Checked-change listener for the flashlight toggle in the video preview.
 */
package com.yy.ourtimes.widget;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.yy.ourtimes.statistics.LiveStatHelper;

/**
 * @see LiveStatHelper#reportToggleFlashLight(boolean, LiveStatHelper.FilterFrom)
 */
class ToggleStatListener implements CompoundButton.OnCheckedChangeListener {
    final VideoPreviewLayout layout;
    final ToggleButton toggle;
    final LiveStatHelper.FilterFrom filterFrom;

    ToggleStatListener(VideoPreviewLayout layout, ToggleButton toggle, LiveStatHelper.FilterFrom filterFrom) {
        this.layout = layout;
        this.toggle = toggle;
        this.filterFrom = filterFrom;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change, whether it checks or unchecks, sets the stored toggle to unchecked and
        // then reports isChecked as received. If that toggle is the button this listener is
        // attached to, unchecking it raises a second callback with isChecked false.
        if (this.toggle != null) {
            this.toggle.setChecked(false);
        }

        LiveStatHelper.INSTANCE.reportToggleFlashLight(isChecked, this.filterFrom);
    }
}
