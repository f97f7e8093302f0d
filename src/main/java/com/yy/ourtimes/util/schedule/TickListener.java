/*
 * Handler for each emission of PeriodicScheduler's interval: it calls tick while the scheduler is
 * not paused and otherwise calls stop; the Long counter is ignored.
 */
package com.yy.ourtimes.util.schedule;

import rx.functions.Action1;

class TickListener implements Action1<Long> {
    final PeriodicScheduler scheduler;

    TickListener(PeriodicScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void call(Long aLong) {
        onTick(aLong);
    }

    public void onTick(Long aLong) {
        if (!scheduler.paused) {
            scheduler.tick();
        } else {
            scheduler.stop();
        }
    }
}
