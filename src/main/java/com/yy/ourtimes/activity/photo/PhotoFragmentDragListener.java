/*
 * Lets the user resize PhotoFragment's panelView by dragging its handle. The panel follows the
 * finger and collapses when the finger lifts.
 */
package com.yy.ourtimes.activity.photo;

import android.view.MotionEvent;
import android.view.View;

class PhotoFragmentDragListener implements View.OnTouchListener{

    final PhotoFragment fragment;
    /**
     * startY and startHeight are recorded on ACTION_DOWN, and each ACTION_MOVE measures against
     * them.
     */
    float startY = 0f;
    float startHeight = 0f;

    PhotoFragmentDragListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getRawY();
            startHeight = fragment.panelView.getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float offset = event.getRawY() - startY;
            // The new size is the starting height plus the finger's travel. For example, a start
            // of 800 with a 200 px upward drag (offset -200) gives 600.
            fragment.applyOffset(fragment.panelView, (int) (offset + startHeight));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Whatever the drag reached, releasing the finger always animates the panel with a
            // step of -150, the same call PhotoFragmentHideClickListener makes.
            fragment.animateView(fragment.panelView, -150);
        }
        // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events arriving.
        return true;
    }
}
