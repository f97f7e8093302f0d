/*
 * Runs on the main handler after a swipe animation. It switches to the previous or next live using
 * the index captured when the animation ended, then resets translations, the scroll offset and the
 * animating flag.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.util.DeviceUtil;

class TransitionEndRunnable implements Runnable {
    final TransitionAnimatorListener parent;
    final boolean up;
    final int index;

    TransitionEndRunnable(TransitionAnimatorListener parent, boolean up, int index) {
        this.parent = parent;
        this.up = up;
        this.index = index;
    }

    @Override
    public void run() {
        // refreshLiveList runs only when switchToLiveFeed returns true; the image view's current
        // drawable is passed along to it.
        if (parent.activity.switchToLiveFeed(up ? parent.activity.liveModel.getPreviousWatchLive(index) : parent.activity.liveModel.getNextWatchLive(index), parent.view.getDrawable()))
            parent.activity.refreshLiveList();

        parent.activity.currentLiveLayout.setTranslationY(0);
        // Moves the image view one screen height down after an up swipe and one screen height up
        // after a down swipe; with screenHeight 1920 that is 1920 or -1920.
        parent.view.setTranslationY(up ? parent.activity.screenHeight
                : -parent.activity.screenHeight);
        parent.activity.scrollOffset = 0;
        parent.activity.isAnimating = false;

        if (DeviceUtil.shouldUseLayerType())
            parent.view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
