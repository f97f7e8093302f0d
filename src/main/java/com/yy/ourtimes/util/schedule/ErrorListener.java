/*
 * Error handler for a PeriodicScheduler's interval subscription: it logs the throwable, then
 * unsubscribes and nulls subscription so the next start() builds a fresh interval.
 */
package com.yy.ourtimes.util.schedule;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.RxUtils;

import rx.functions.Action1;

class ErrorListener implements Action1<Throwable> {
    final PeriodicScheduler scheduler;

    ErrorListener(PeriodicScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        Logger.error("RxScheduler", throwable);
        RxUtils.unsubscribe(scheduler.subscription);
        scheduler.subscription = null;
    }
}
