/*
 * Base for collectors that run on a fixed period: start subscribes an Rx interval on the
 * computation scheduler, whose ticks call collect and then report through CollectorTick, and stop
 * cancels that subscription.
 */
package com.yy.ourtimes.statistics;

import com.yy.ourtimes.util.RxUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

abstract class PeriodicCollector implements Collector {
    private static final String TAG = "PeriodicCollector";

    protected final Random random = new Random();
    protected Subscription subscription;

    public int getPeriod() {
        return 60;
    }

    public int getInitialDelay() {
        // With the default 60 s period the first tick comes after 20 + nextInt(40) seconds, so
        // somewhere between 20 and 59 seconds.
        return getPeriod() / 3 + random.nextInt(getPeriod() * 2 / 3);
    }

    @Override
    public void start() {
        // Stopping first keeps a repeated start from leaving an earlier interval running.
        stop();
        subscription = Observable.interval(getInitialDelay(), getPeriod(), TimeUnit.SECONDS, Schedulers.computation())
                .subscribe(new CollectorTick(this), RxUtils.errorAction(TAG));
    }

    @Override
    public void stop() {
        RxUtils.unsubscribe(subscription);
    }

    protected abstract StatEvent collect();

    protected abstract void report(StatEvent event);
}
