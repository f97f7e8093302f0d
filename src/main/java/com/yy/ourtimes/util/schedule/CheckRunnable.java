/*
 * Quiet-period check for DebouncedTask, run on the shared main-thread handler: it flushes once
 * minInterval has passed since the last trigger, and otherwise reposts itself one minInterval
 * later.
 */
package com.yy.ourtimes.util.schedule;

class CheckRunnable implements Runnable {
    final DebouncedTask owner;

    CheckRunnable(DebouncedTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - owner.lastTriggerTime >= owner.minInterval) {
            owner.flush();
        } else {
            DebouncedTask.handler.removeCallbacks(owner.checkRunnable);
            DebouncedTask.handler.postDelayed(owner.checkRunnable, owner.minInterval);
        }
    }
}
