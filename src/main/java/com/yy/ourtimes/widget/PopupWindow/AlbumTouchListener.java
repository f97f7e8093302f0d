/*
 * Dismisses the album popup when a touch is released above the top or below the bottom of the
 * album list; a release between those bounds leaves it open.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.MotionEvent;
import android.view.View;

import com.yy.ourtimes.R;

class AlbumTouchListener implements View.OnTouchListener {
    final AlbumPopupWindow popup;

    AlbumTouchListener(AlbumPopupWindow albumpopupwindow) {
        super();
        popup = albumpopupwindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // The bounds are read again on every event, so they follow the list's current layout.
        int top = popup.mMenuView.findViewById(R.id.lv_album).getTop();
        int bottom = popup.mMenuView.findViewById(R.id.lv_album).getBottom();
        int y = (int) motionevent.getY();
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                popup.dismiss();
            } else if (y > bottom) {
                popup.dismiss();
            }
        }
        // Returning true consumes every touch on the menu view, including presses and moves that
        // never dismiss.
        return true;
    }
}
