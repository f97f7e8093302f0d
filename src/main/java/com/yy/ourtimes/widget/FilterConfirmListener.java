package com.yy.ourtimes.widget;

import com.yy.ourtimes.util.CameraController;

/**
 * Turns the beauty filter on or off when the filter toggle is pressed.
 */
class FilterConfirmListener implements ConfirmCheckToggleButton.ConfirmCheckListener {

    final VideoPreviewLayout layout;

    FilterConfirmListener(VideoPreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onConfirmCheck(ConfirmCheckToggleButton button, boolean checked) {
        CameraController.INSTANCE.setBeautyEnabled(checked, layout.getContext());
        return true;
    }
}
