package com.yy.ourtimes.common;

/**
 * The server's clock as seen from this device: an offset learnt from each reply of our own server
 * (request sent, reply received, the reply's Date header).
 */
public enum ServerClock {
    INSTANCE;

    private volatile long offsetMillis;

    /** The server time is taken to be at the middle of the round trip. */
    public void correct(long sentMillis, long receivedMillis, long serverDateMillis) {
        long localMiddle = sentMillis + (receivedMillis - sentMillis) / 2;
        offsetMillis = serverDateMillis - localMiddle;
    }

    public long now() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
