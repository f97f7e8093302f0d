/*
 * Measures main-thread frame pacing. Each collect posts a FrameCallbackPoster to the main looper,
 * and it registers a fresh Choreographer callback there. That callback times five consecutive
 * frame intervals and reports the longest as a timed "FRAME_RATE" event, with every interval and
 * the average as extras. collect itself returns null; the callback calls report on its own once
 * sampling ends.
 */
package com.yy.ourtimes.statistics;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

class FrameRateCollector extends PeriodicCollector {
    private static final String TAG = "FrameRateCollector";

    /**
     * Bound to the main looper, so the poster runs on the main thread and uses that thread's
     * Choreographer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected StatEvent collect() {
        // The frame callback reports asynchronously on the main thread.
        handler.post(new FrameCallbackPoster(this));
        // No event is available synchronously.
        return null;
    }

    @Override
    protected void report(StatEvent event) {
        // Only report non-trivial message.
        if (event != null) {
            Log.v(TAG, "Max frame render time (Nanos): " + event.value);
            HiidoAdapter.reportTimedEvent(event);
        }
    }

    /**
     * Each collect creates a new instance through the poster, so sampling runs do not share
     * counters.
     */
    class FrameCallback implements Choreographer.FrameCallback {
        private static final int SAMPLE_COUNT = 5;

        private long lastFrameTimeNanos;
        private int frameIndex = 0;
        private long[] frameDurations = new long[SAMPLE_COUNT];
        private long maxFrameNanos;

        @Override
        public void doFrame(long frameTimeNanos) {
            // The first callback only records a timestamp, so five intervals take six frames.
            if (lastFrameTimeNanos != 0L) {
                frameDurations[frameIndex] = frameTimeNanos - lastFrameTimeNanos;
                maxFrameNanos = Math.max(maxFrameNanos, frameDurations[frameIndex]);
                ++frameIndex;
            }

            lastFrameTimeNanos = frameTimeNanos;
            if (frameIndex < SAMPLE_COUNT) {
                // Re-registers itself for the next frame until five intervals are stored.
                Choreographer.getInstance().postFrameCallback(this);
            } else {
                StatEvent event = new StatEvent("FRAME_RATE", null, maxFrameNanos);
                long avg = 0L;
                for (int i = 0; i < SAMPLE_COUNT; ++i) {
                    // Collect durations.
                    event.extras.put(String.valueOf(i), (int) frameDurations[i]);
                    avg += frameDurations[i];
                }
                // The cast applies to the average after dividing: five 16,666,667 ns frames sum to
                // 83,333,335, average 16,666,667.
                event.extras.put("avg", (int) (avg / SAMPLE_COUNT));

                // Called from the main thread, outside the collect and report cycle.
                report(event);
            }
        }
    }
}
