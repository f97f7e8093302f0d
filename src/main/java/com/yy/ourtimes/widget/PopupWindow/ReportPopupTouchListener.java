/*
 * Dismisses the report menu when a finger lifts above the top of pop_layout; every touch event is
 * consumed.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.MotionEvent;
import android.view.View;

import com.yy.ourtimes.R;

class ReportPopupTouchListener implements View.OnTouchListener {

    private final ReportPopupWindow window;

    ReportPopupTouchListener(ReportPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int height = window.mMenuView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with the layout top at 300px, lifting at y=50 closes the menu and at y=350
            // keeps it.
            if (y < height) {
                window.dismiss();
            }
        }
        return true;
    }
}
