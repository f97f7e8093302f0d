/*
 * Tap-to-focus: when a finger lifts off the preview, the camera is asked to focus at that point
 * and the activity is told where to show it.
 */
package com.yy.ourtimes.activity.photo;

import android.view.MotionEvent;
import android.view.View;

import com.yy.ourtimes.util.camera.CameraController2;

class PhotoCameraFocusTouchListener implements View.OnTouchListener{

    final PhotoCameraActivity activity;

    PhotoCameraFocusTouchListener(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are relative to the screen, while getX and getY at the next line are
            // relative to the touched view.
            CameraController2.getInstance().focusOnPoint(activity.getApplicationContext(), event
                    .getRawX(), event.getRawY());
            activity.focusAt(event.getX(), event.getY());
        }
        // Every event is consumed, including ACTION_DOWN; without that, the view would never
        // receive the ACTION_UP that triggers focusing.
        return true;
    }
}
