/*
 * Shutter callback held by the controller's shutterCallback field; onShutter is empty, so the
 * shutter event does nothing.
 */
package com.yy.ourtimes.util.camera;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
    final CameraController2 owner;

    ShutterListener(CameraController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onShutter() {

    }
}
