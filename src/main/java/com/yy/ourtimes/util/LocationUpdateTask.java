/*
 * Background task that passes the tracker's stored location to LocationUtil.resolveAddress, and
 * the tracker itself receives the results.
 */
package com.yy.ourtimes.util;

class LocationUpdateTask implements Runnable {
    final LocationTracker owner;

    LocationUpdateTask(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LocationUtil.INSTANCE.resolveAddress(this.owner.context, this.owner.location, this.owner);
    }
}
