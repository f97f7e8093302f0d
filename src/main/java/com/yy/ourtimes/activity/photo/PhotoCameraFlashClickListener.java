/*
 * Switches between cameras when tapped, then sets the flash icon to match the camera now in use.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.camera.CameraController2;

class PhotoCameraFlashClickListener implements View.OnClickListener{

    final PhotoCameraActivity activity;

    PhotoCameraFlashClickListener(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // switchCamera() returns the new facing, and it is stored on the activity because
        // PhotoCameraPictureCallback later reads it to choose the rotation.
        activity.cameraFacing = CameraController2.getInstance().switchCamera();
        if (activity.cameraFacing == 0) {
            // 要恢复成后置摄像头
            activity.flashIcon.setVisibility(View.VISIBLE);
            activity.flashIcon.setImageResource(R.drawable.camera_flashlight_off);
        } else {
            // For any facing other than 0, the flash icon is hidden with GONE, so it also gives up
            // its layout space.
            activity.flashIcon.setVisibility(View.GONE);
        }
    }
}
