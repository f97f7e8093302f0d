/*
 * Autofocus callback created by CameraController2.focusOnPoint; onAutoFocus has an empty body, so
 * focus results are ignored.
 */
package com.yy.ourtimes.util.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraController2 owner;

    AutoFocusListener(CameraController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }
}
