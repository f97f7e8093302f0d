package com.yy.ourtimes.statistics;

import android.view.Choreographer;

/**
 * Posts a {@link FrameRateCollector.FrameCallback} to the {@link Choreographer} of the running thread.
 */
class FrameCallbackPoster implements Runnable {

    final FrameRateCollector collector;

    FrameCallbackPoster(FrameRateCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        // Creating the inner class needs the collector instance; each run gets a fresh callback
        // with zeroed samples.
        FrameRateCollector.FrameCallback fc =
                collector.new FrameCallback();
        Choreographer.getInstance().postFrameCallback(fc);
    }
}
