/*
 * Lets a downward drag on PhotoFragment's photo list pull panelView open. This only happens when
 * the list is already scrolled to the top and the fragment's imageView has a drawable. In every
 * other case it returns false, so the list scrolls normally.
 */
package com.yy.ourtimes.activity.photo;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

class PhotoFragmentScrollTouchListener implements View.OnTouchListener{

    final PhotoFragment fragment;
    float startHeight = 0f;
    float startY = 0f;
    /**
     * atTop is worked out again at the start of every event, so values set while handling
     * ACTION_MOVE do not carry over.
     */
    boolean atTop = false;
    boolean dragging = false;

    PhotoFragmentScrollTouchListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        atTop = false;
        // A direction of -1 asks whether the list can still scroll up; false means it is at the
        // top.
        if (!ViewCompat.canScrollVertically(fragment.recyclerView, -1)) {
            // 已经在顶部
            atTop = true;
        }
        if (atTop && fragment.imageView.getDrawable() != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // dragging is reset only by an ACTION_DOWN that arrives while the list is at the
                // top and an image is shown.
                dragging = false;
                startY = event.getRawY();
                startHeight = fragment.panelView.getHeight();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float offset = event.getRawY() - startY;
                // A positive offset means the finger has moved down from where it went down. Once
                // set, dragging stays true for the rest of the gesture, even if the finger goes
                // back up.
                if (offset > 0) {
                    atTop = true;
                    dragging = true;
                } else {
                    atTop = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (dragging) {
                    // A step of 150 expands the panel, the opposite sign of the -150 used to
                    // collapse it. Only this release is consumed.
                    fragment.animateView(fragment.panelView, 150);
                    return true;
                }
            }
        }
        return false;
    }
}
