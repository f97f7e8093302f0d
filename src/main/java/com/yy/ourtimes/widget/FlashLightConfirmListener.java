package com.yy.ourtimes.widget;

import android.hardware.Camera;

import com.yy.ourtimes.util.CameraController;

/**
 * Turns the flash light on or off when the flash toggle is pressed; only the back camera has one.
 */
class FlashLightConfirmListener implements ConfirmCheckToggleButton.ConfirmCheckListener {

    final VideoPreviewLayout layout;

    FlashLightConfirmListener(VideoPreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onConfirmCheck(ConfirmCheckToggleButton button, boolean checked) {
        if (layout.cameraType != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return false;
        }
        CameraController.INSTANCE.setFlashLightOn(checked);
        return true;
    }
}
