/*
 * Cycles the camera flash mode on each tap and shows the icon matching the mode the controller
 * reports back.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.camera.CameraController2;

class PhotoCameraFlashIconListener implements View.OnClickListener{

    final PhotoCameraActivity activity;

    PhotoCameraFlashIconListener(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 2: auto, 1: on, otherwise off
        int flashMode = CameraController2.getInstance().toggleFlash();
        // The controller decides the next mode, and the icon only mirrors the value it returns.
        // Any value other than 2 or 1 falls through to the off image.
        if (flashMode == 2) {
            activity.flashIcon.setImageResource(R.drawable.camera_flashlight_auto);
        } else if (flashMode == 1) {
            activity.flashIcon.setImageResource(R.drawable.camera_flashlight_on);
        } else {
            activity.flashIcon.setImageResource(R.drawable.camera_flashlight_off);
        }
    }
}
