/*
 * Coalesces repeated trigger calls into one onFlush on the main thread. The first trigger after
 * idle posts flushRunnable, so onFlush runs at most maxDelay later. With minInterval above zero,
 * CheckRunnable also flushes earlier once triggers stop for minInterval. flush and reset both
 * cancel the pending runnables and return to idle, but only flush calls onFlush.
 */
package com.yy.ourtimes.util.schedule;

import android.os.Handler;
import android.os.Looper;

/**
 * Debounce the flush
 */
public abstract class DebouncedTask {
    final static Handler handler = new Handler(Looper.getMainLooper());

    final long minInterval;
    private final long maxDelay;

    final Runnable checkRunnable = new CheckRunnable(this);

    private final Runnable flushRunnable = new FlushRunnable(this);

    private boolean idle = true;
    long lastTriggerTime;

    public DebouncedTask(long maxDelay) {
        this.minInterval = 0;
        this.maxDelay = maxDelay;
    }

    public DebouncedTask(long minInterval, long maxDelay) {
        this.minInterval = minInterval;
        // maxDelay is raised to at least minInterval, so the hard deadline never comes before the
        // quiet check.
        this.maxDelay = maxDelay >= minInterval ? maxDelay : minInterval;
    }

    /**
     * Flush immediately
     */
    public void flush() {
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(flushRunnable);
        onFlush();
        idle = true;
    }

    /**
     * Trigger with maxDelay and optional minInterval
     */
    public void trigger() {
        if (minInterval > 0) {
            long now = System.currentTimeMillis();
            // On the first trigger lastTriggerTime is 0, so the check is posted. With minInterval
            // 200, triggers at 100 and 150 do not repost it; the check at 200 sees only 50 ms of
            // quiet and reposts itself for 400, where it flushes.
            if (now - lastTriggerTime > minInterval) {
                handler.removeCallbacks(checkRunnable);
                handler.postDelayed(checkRunnable, minInterval);
            }
            lastTriggerTime = now;
        }

        if (idle) {
            idle = false;
            handler.postDelayed(flushRunnable, maxDelay);
        }
    }

    public void reset() {
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(flushRunnable);
        idle = true;
        lastTriggerTime = 0;
    }

    protected abstract void onFlush();
}
