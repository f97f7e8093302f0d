/*
 * Error callback for the gift send timer: logs the failure, unsubscribes the panel's subscription
 * and sets the field to null. Unsubscribing needs mSubscription to be non-null when the error
 * arrives.
 */
package com.yy.ourtimes.widget.PopupWindow;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class GiftTimerErrorAction implements Action1<Throwable> {
    final GiftPopupWindow popup;

    GiftTimerErrorAction(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    @Override
    public void call(Throwable throwable) {
        onTimerError(throwable);
    }

    public void onTimerError(Throwable throwable) {
        Logger.error("GiftPopupWindow", "Send gift timer error.", throwable);
        popup.mSubscription.unsubscribe();
        popup.mSubscription = null;
    }
}
