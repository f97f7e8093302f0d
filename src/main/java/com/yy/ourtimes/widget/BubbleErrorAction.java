/*
 * Error callback for the bubble timer: it logs the throwable and sets the view's mSubscription to
 * null, so the view no longer keeps the failed subscription.
 */
package com.yy.ourtimes.widget;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class BubbleErrorAction implements Action1<Throwable> {
    final BubbleAnimView view;

    BubbleErrorAction(BubbleAnimView view) {
        this.view = view;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.error("BubbleAnimView", "Bubble timer error.", throwable);
        view.mSubscription = null;
    }
}
