/*
 * Calls tick() every periodMillis from an RxJava interval, optionally observed on the Android main
 * thread. start() builds a subscription only when none is live, so repeated calls don't create a
 * second one. TickListener runs tick, and ErrorListener clears the subscription on failure. stop()
 * unsubscribes and sets paused, which only resume() clears; while paused is set, the next tick
 * stops the scheduler instead of calling tick.
 */
package com.yy.ourtimes.util.schedule;

import com.yy.ourtimes.util.RxUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Periodic scheduler driven by an Rx interval
 */
public abstract class PeriodicScheduler {
    private static final String TAG = "RxScheduler";

    Subscription subscription;

    private final int periodMillis;
    private final boolean onMainThread;
    boolean paused;

    public PeriodicScheduler(int periodMillis) {
        this.periodMillis = periodMillis;
        this.onMainThread = true;
    }

    public PeriodicScheduler(int periodMillis, boolean onMainThread) {
        this.periodMillis = periodMillis;
        this.onMainThread = onMainThread;
    }

    public void start() {
        if (subscription == null || subscription.isUnsubscribed()) {
            Observable<Long> o;
            o = Observable.interval(periodMillis, TimeUnit.MILLISECONDS);
            if (onMainThread) {
                o = o.observeOn(AndroidSchedulers.mainThread());
            }
            // onBackpressureDrop discards ticks the subscriber can't keep up with instead of
            // buffering them.
            subscription = o.onBackpressureDrop().subscribe(new TickListener(this), new ErrorListener(this));
        }
    }

    public void stop() {
        paused = true;
        RxUtils.unsubscribe(subscription);
        subscription = null;
    }

    public void resume() {
        paused = false;
    }

    protected abstract void tick();
}
