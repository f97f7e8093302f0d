/*
 * RxJava error handler for the gift timer: logs the throwable, then unsubscribes the fragment's
 * timerSubscription and clears it.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class GiftShowTimerErrorAction implements Action1 {

    final LiveGiftShowFragment fragment;

    GiftShowTimerErrorAction(LiveGiftShowFragment f) {
        fragment = f;
    }

    @Override
    public void call(Object o) {
        onError((Throwable)o);
    }

    public void onError(Throwable throwable) {

        Logger.error("LiveGiftShowFragment", "Show gift timer error.", throwable);

        // timerSubscription has to be non-null at this point, or the unsubscribe call throws.
        fragment.timerSubscription.unsubscribe();
        fragment.timerSubscription = null;
    }
}
