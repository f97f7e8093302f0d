/*
 * Tick callback for the gift panel's RxJava timer. On each emitted tick, whatever its value, it
 * makes the panel send its pending combo.
 */
package com.yy.ourtimes.widget.PopupWindow;

import rx.functions.Action1;

class GiftTimerAction implements Action1<Long> {
    final GiftPopupWindow popup;

    GiftTimerAction(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    @Override
    public void call(Long tick) {
        onTimer(tick);
    }

    public void onTimer(Long tick) {
        popup.sendPendingCombo();
    }
}
