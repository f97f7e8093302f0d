/*
 * When a touch on PhotoFragment ends, it asks PhotoCameraActivity to animate between the
 * fragment's firstView and secondView.
 */
package com.yy.ourtimes.activity.photo;

import android.view.MotionEvent;
import android.view.View;

class PhotoFragmentTouchListener implements View.OnTouchListener{

    final PhotoFragment fragment;

    PhotoFragmentTouchListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PhotoCameraActivity.animatePanel(fragment.getActivity(), fragment.firstView, fragment.secondView,
                    3);
        }
        // Returning false leaves the event unconsumed, so the touched view still gets it.
        return false;
    }
}
