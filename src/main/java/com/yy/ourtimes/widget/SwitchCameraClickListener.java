/*
 * Click handler for the camera switch button in the video preview.
 */
package com.yy.ourtimes.widget;

import android.view.View;
import android.widget.ToggleButton;

import com.yy.ourtimes.statistics.LiveStatHelper;

class SwitchCameraClickListener implements View.OnClickListener {
    final VideoPreviewLayout layout;
    final ToggleButton toggle;
    final LiveStatHelper.FilterFrom filterFrom;

    SwitchCameraClickListener(VideoPreviewLayout layout, ToggleButton toggle, LiveStatHelper.FilterFrom filterFrom) {
        this.layout = layout;
        this.toggle = toggle;
        this.filterFrom = filterFrom;
    }

    @Override
    public void onClick(View v) {
        // Runs only when switchCamera reports success; it then unchecks the toggle if one was
        // given and reports the layout's cameraType, read after the switch.
        if (this.layout.switchCamera()) {
            if (this.toggle != null) {
                this.toggle.setChecked(false);
            }

            LiveStatHelper.INSTANCE.reportSwitchCamera(this.layout.cameraType, this.filterFrom);
        }
    }
}
