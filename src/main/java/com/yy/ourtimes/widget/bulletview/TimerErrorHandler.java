/*
 * Handles errors from BulletView's dispatch timer by logging them and dropping the subscription,
 * so the next startTimer call creates a new one.
 */
package com.yy.ourtimes.widget.bulletview;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class TimerErrorHandler implements Action1 {

    final BulletView bulletView;

    TimerErrorHandler(BulletView bulletview) {
        bulletView = bulletview;
    }

    @Override
    public void call(Object inobj) {
        // RxJava passes the error as a Throwable, hence the cast.
        onError((Throwable) inobj);
    }

    public void onError(Throwable throwable) {
        Logger.error("BulletView", "Bullet timer error.", throwable);
        bulletView.mSubscription.unsubscribe();
        bulletView.mSubscription = null;
    }
}
