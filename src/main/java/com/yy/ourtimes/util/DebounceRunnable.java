/*
 * Fires the Debouncer's callback with the collected trigger count, then removes any pending copy
 * of itself and resets the count.
 */
package com.yy.ourtimes.util;

class DebounceRunnable implements Runnable {
    final Debouncer owner;

    DebounceRunnable(Debouncer debouncer) {
        this.owner = debouncer;
    }

    @Override
    public void run() {
        owner.onDebounced(owner.pendingCount);
        owner.handler.removeCallbacks(owner.runnable);
        owner.pendingCount = 0;
    }
}
