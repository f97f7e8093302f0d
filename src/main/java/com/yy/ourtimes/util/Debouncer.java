/*
 * Collapses bursts of trigger() calls into one onDebounced callback, delivered once interval
 * milliseconds pass without a new trigger. The Handler binds to the Looper of the thread that
 * constructs the Debouncer, and the callback runs there.
 */
package com.yy.ourtimes.util;

import android.os.Handler;

public abstract class Debouncer {

    private String tag;
    private int interval;

    //Handler是android提供的异步处理器
    Handler handler = new Handler();
    Runnable runnable = new DebounceRunnable(this);
    int pendingCount;

    /**
     * 在间隔时间内合并多次触发，只在最后一次触发后回调一次
     */
    public Debouncer(String tag, int interval) {
        this.tag = tag;
        this.interval = interval;
    }

    private long lastTriggerTime;

    public void trigger() {
        pendingCount += 1;
        // A trigger within interval of the previous one cancels the pending run before reposting,
        // e.g. with interval 300, triggers at 0, 200 and 400 give one callback near 700 with count
        // 3.
        if (System.currentTimeMillis() - lastTriggerTime < interval) {
            handler.removeCallbacks(runnable);
        }
        handler.postDelayed(runnable, interval);
        lastTriggerTime = System.currentTimeMillis();
    }

    protected abstract void onDebounced(int pendingCount);
}
