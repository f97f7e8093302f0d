/*
 * Tapping shows or hides PhotoCameraActivity's panelView, swapping it between VISIBLE and
 * INVISIBLE.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

class PhotoCameraPanelToggleListener implements View.OnClickListener{

    final PhotoCameraActivity activity;

    PhotoCameraPanelToggleListener(PhotoCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the panel's layout space. A panel that is GONE matches neither branch
        // and is left unchanged.
        if (activity.panelView.getVisibility() == View.VISIBLE) {
            activity.panelView.setVisibility(View.INVISIBLE);
        } else if (activity.panelView.getVisibility() == View.INVISIBLE) {
            activity.panelView.setVisibility(View.VISIBLE);
        }
    }
}
