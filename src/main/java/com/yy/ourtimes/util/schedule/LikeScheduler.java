/*
 * Throttles likes into one onLikes call per second on the main thread. submitLikes starts the
 * periodic scheduler and adds to the count that bucket parity picks; each tick reports that count
 * and zeroes it. Once the count reaches MAX_LIKES_PER_TICK, further submissions in that second are
 * dropped.
 */
package com.yy.ourtimes.util.schedule;

import android.util.Log;

/**
 * Like scheduler
 */
public abstract class LikeScheduler extends PeriodicScheduler {
    private static final String TAG = "LiveLikeScheduler";

    private int likesEven = 0;
    private int likesOdd = 0;
    private int bucket = 1;
    private static final int MAX_LIKES_PER_TICK = 4;

    public LikeScheduler() {
        super(1000);
    }

    public abstract void onLikes(int count);

    @Override
    protected void tick() {
        int likes = Integer.valueOf(currentCount());
        onLikes(likes);
        resetBucket();
    }

    public void submitLikes(int count) {
        start();
        // The limit is checked before adding, so at a count of 3, submitLikes(3) is accepted and
        // the tick reports 6.
        if (currentCount() >= MAX_LIKES_PER_TICK) {
            Log.d(TAG, "drop like");
        } else {
            accumulate(count);
        }
    }

    private void resetBucket() {
        if (bucket % 2 == 0) {
            likesOdd = 0;
        } else {
            likesEven = 0;
        }
    }

    private void accumulate(int count) {
        if (bucket % 2 == 0) {
            likesOdd += count;
        } else {
            likesEven += count;
        }
    }

    private int currentCount() {
        return bucket % 2 == 0 ? likesOdd : likesEven;
    }
}
