/*
 * Stops the hands-up animation and hides its view; the view's background must be an
 * AnimationDrawable, or the cast throws ClassCastException.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class HostLiveHideAnimationRunnable implements Runnable {

    final HostLiveActivity activity;

    HostLiveHideAnimationRunnable(HostLiveActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        AnimationDrawable sendGiftAnimDrawable = (AnimationDrawable) activity.handsUpBling.getBackground();
        sendGiftAnimDrawable.stop();
        activity.handsUpBling.setVisibility(View.GONE);
    }
}
