/*
 * A tap binds the activity's current surfaceHolder to the camera controller again.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

import com.yy.ourtimes.util.camera.CameraController2;

class PhotoCameraViewClickListener implements View.OnClickListener{

    final PhotoCameraActivity activity;

    PhotoCameraViewClickListener(PhotoCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraController2.getInstance().bindSurface(activity.surfaceHolder);
    }
}
