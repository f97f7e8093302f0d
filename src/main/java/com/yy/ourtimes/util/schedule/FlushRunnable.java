/*
 * Posted with maxDelay by DebouncedTask.trigger; running it forces the owner's flush.
 */
package com.yy.ourtimes.util.schedule;

class FlushRunnable implements Runnable {
    final DebouncedTask owner;

    FlushRunnable(DebouncedTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flush();
    }
}
