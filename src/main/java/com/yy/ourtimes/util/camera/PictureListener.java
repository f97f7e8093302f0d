/*
 * Picture callback held by the controller's pictureCallback field; onPictureTaken has an empty
 * body, so the image bytes are discarded.
 */
package com.yy.ourtimes.util.camera;

import android.hardware.Camera;

class PictureListener implements Camera.PictureCallback {
    final CameraController2 owner;

    PictureListener(CameraController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

    }
}
