/*
 * Receives ticks of BulletView's 100 ms interval on the main thread; each tick tries to dispatch
 * one queued bullet and the tick count itself is ignored.
 */
package com.yy.ourtimes.widget.bulletview;

import rx.functions.Action1;

class TimerSubscriber implements Action1 {

    final BulletView bulletView;

    TimerSubscriber(BulletView bulletview) {
        bulletView = bulletview;
    }

    @Override
    public void call(Object inobj) {
        onTick((Long) inobj);
    }

    public void onTick(Long tick) {
        bulletView.dispatchNextBullet();
    }
}
