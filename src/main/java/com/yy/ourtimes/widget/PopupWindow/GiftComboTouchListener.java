/*
 * Press-and-release handling for the combo button. Pressing marks the window as continuous, swaps
 * the up animation for the down one and stops the countdown. Releasing reverses the animations,
 * bumps the count for a non-empty combo id and restarts the countdown.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.MotionEvent;
import android.view.View;

class GiftComboTouchListener implements View.OnTouchListener{

    private final GiftPopupWindow window;

    GiftComboTouchListener(GiftPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            window.isContinuous = true;
            window.getComboAnimSetUp().cancel();
            window.getComboAnimSetDown().start();
            //禁用倒计时逻辑
            window.comboView.stopCountDown();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            window. isContinuous = false;
            window.getComboAnimSetDown().cancel();
            window.getComboAnimSetUp().start();

            if (window.comboId != null && !window.comboId.isEmpty()) {
                window.increaseComboCount();
            }

            // Disables controller buttons below the current combo count; skipped when the map has
            // no entry for this id.
            if (window.comboControllerView != null && window.comboCountMap.get(window.comboId) != null) {
                window.comboControllerView.disableComboButtonOnBelowValue(
                        window.comboCountMap.get(window.comboId));
            }
            window.comboView.startCountDown();
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
