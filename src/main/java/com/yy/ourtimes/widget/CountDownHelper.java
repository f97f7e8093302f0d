/*
 * Runs a numeric countdown in a TextView. startCountDown posts the single tickTask once
 * immediately and then once after each durationMs period, up to count periods. CountDownTicker
 * reads and decrements remaining, plays animation and calls listener, all of which it reads from
 * this helper. For count 3 and 1000 ms, ticks at 0, 1000 and 2000 show 3, 2 and 1, and the tick at
 * 3000 hides the text and reports the end.
 */
package com.yy.ourtimes.widget;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CountDownHelper {
    /**
     * Gap between ticks and the default animation length; setAnimation replaces it with a non-zero
     * animation duration.
     */
    private long durationMs = TimeUnit.SECONDS.toMillis(1);
    OnCountDownEndListener listener;

    private Handler handler = new Handler();

    /**
     * One shared instance, so a single removeCallbacks call drops every pending tick.
     */
    private final Runnable tickTask = new CountDownTicker(this);

    TextView textView;
    private int count;
    int remaining;
    Animation animation;

    public CountDownHelper(TextView textView, int count) {
        this.textView = textView;
        this.count = count;
        initAnimation();
    }

    private void initAnimation() {
        // Shrinks the text to nothing around its centre while it fades out; AnimationSet(false)
        // lets each child keep its own interpolator.
        final ScaleAnimation scaleAnimation
                = new ScaleAnimation(1.f, 0.f, 1.f, 0.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);

        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        this.animation = animationSet;
        this.animation.setDuration(durationMs);
    }

    public void startCountDown() {
        // Drops ticks left from an earlier run so two countdowns never interleave.
        handler.removeCallbacks(tickTask);

        textView.setText("" + count);
        textView.setVisibility(View.VISIBLE);

        // With count 0 the immediate tick finds remaining at 0, so it hides the text and calls the
        // listener at once.
        remaining = count;

        handler.post(tickTask);

        for (int i = 1;i <= count;i ++) {
            handler.postDelayed(tickTask, i * durationMs);
        }
    }

    /**
     * Stops the countdown without calling the end listener.
     */
    public void cancelCountDown() {
        handler.removeCallbacks(tickTask);
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;

        final long duration = this.animation.getDuration();
        // An animation with zero duration takes the current tick period; any other duration
        // becomes the tick period for later starts.
        if (duration == 0) {
            this.animation.setDuration(durationMs);
        } else {
            durationMs = duration;
        }
    }

    /**
     * Takes effect on the next startCountDown; a running countdown keeps its own remaining value.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(OnCountDownEndListener listener) {
        this.listener = listener;
    }

    public interface OnCountDownEndListener {
        void onCountDownEnd(CountDownHelper helper);
    }
}
