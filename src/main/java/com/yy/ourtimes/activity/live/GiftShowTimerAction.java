/*
 * RxJava tick handler that asks LiveGiftShowFragment to show its next gift on each emission; the
 * tick value itself is unused.
 */
package com.yy.ourtimes.activity.live;

import rx.functions.Action1;

class GiftShowTimerAction implements Action1 {

    final LiveGiftShowFragment fragment;

    GiftShowTimerAction(LiveGiftShowFragment f) {
        fragment = f;
    }

    @Override
    public void call(Object o) {
        onTick((Long)o);
    }

    public void onTick(Long tick) {
        fragment.showNextGift();
    }
}
