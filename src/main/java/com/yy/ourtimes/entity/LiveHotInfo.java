/*
 * Mutable pair of a hot rate and a live-now flag, read and written only through its getters and
 * setters, with no checks.
 */
package com.yy.ourtimes.entity;

public class LiveHotInfo {
    private long hotRate;
    private boolean liveNow;

    public long getHotRate() {
        return hotRate;
    }

    public void setHotRate(long hotRate) {
        this.hotRate = hotRate;
    }

    public boolean isLiveNow() {
        return liveNow;
    }

    public void setLiveNow(boolean liveNow) {
        this.liveNow = liveNow;
    }
}
