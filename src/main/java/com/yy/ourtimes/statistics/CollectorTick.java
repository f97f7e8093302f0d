/*
 * Bridges an Rx interval to a PeriodicCollector: every tick, whatever its count, runs collect and
 * hands the resulting event to report.
 */
package com.yy.ourtimes.statistics;

import rx.functions.Action1;

class CollectorTick implements Action1 {
    final PeriodicCollector collector;
    CollectorTick(PeriodicCollector collector) {
        this.collector = collector;
    }

    @Override
    public void call(Object count) {
        tick((Long) count);
    }

    public void tick(Long count) {
        collector.report(collector.collect());
    }
}
