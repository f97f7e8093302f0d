/*
 * Gives touch feedback: finger down plays the dialog's shrink animation and finger up plays the
 * grow animation. Other actions, such as move or cancel, do nothing.
 */
package com.yy.ourtimes.dialog;

import android.view.MotionEvent;
import android.view.View;

/***
 * 手势事件处理
 */
class RPReceivedTouchListener implements View.OnTouchListener {

    final RPReceivedDialog dialog;


    RPReceivedTouchListener(RPReceivedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.playShrinkAnimation();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            dialog.playGrowAnimation();
        }

        // Returning false leaves the event unconsumed, so the view's own handling, such as clicks,
        // still happens.
        return false;
    }
}
