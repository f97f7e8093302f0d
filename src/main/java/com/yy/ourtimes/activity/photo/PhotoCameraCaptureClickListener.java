/*
 * Connects the capture button to PhotoCameraActivity.capture(), which starts taking a photo.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

class PhotoCameraCaptureClickListener implements View.OnClickListener{

    final PhotoCameraActivity activity;

    PhotoCameraCaptureClickListener(PhotoCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.capture();
    }
}
