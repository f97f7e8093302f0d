/*
 * Listener for the swipe animation between lives. On start it marks the activity as animating and
 * may give the image view a hardware layer. On end it posts a TransitionEndRunnable that switches
 * lives and resets positions; a cancel runs the end work at once and then marks the listener as
 * cancelled.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.DeviceUtil;

class TransitionAnimatorListener implements Animator.AnimatorListener {
    final WatchLiveActivity activity;
    final ImageView view;
    /**
     * Set after a cancel so that the onAnimationEnd Animator delivers after onAnimationCancel
     * returns early.
     */
    private boolean cancelled;

    TransitionAnimatorListener(WatchLiveActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (DeviceUtil.shouldUseLayerType())
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelled = false;
        activity.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.info("WatchLive", "onAnimationEnd----->");
        if (cancelled) {
            return;
        }
        if (!activity.isFinishing()) {
            final int index = activity.liveModel.indexOfLive(activity.watchLiveInfo.lid);
            // A scrollOffset of zero or more counts as up, which TransitionEndRunnable maps to the
            // previous live.
            final boolean up = activity.scrollOffset >= 0;
            activity.mainHandler.post(new TransitionEndRunnable(this, up, index));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.info("WatchLive", "onAnimationCancel----->");
        // The end work must run before cancelled is set; setting the flag first would make this
        // call return at once.
        onAnimationEnd(animation);
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
