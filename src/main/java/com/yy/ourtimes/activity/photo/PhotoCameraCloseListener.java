package com.yy.ourtimes.activity.photo;

import android.view.View;

/**
 * Leaves the camera without a picture; the caller gets RESULT_CANCELED.
 */
class PhotoCameraCloseListener implements View.OnClickListener {
    final PhotoCameraActivity activity;

    PhotoCameraCloseListener(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
