/*
 * Restores the host activity's link views when an animation stops: the link-end view is hidden and
 * the video container's alpha is set back to fully opaque.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.view.View;

class HostLiveAnimatorListener implements Animator.AnimatorListener {
    final HostLiveActivity activity;

    HostLiveAnimatorListener(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.linkEndView.setVisibility(View.GONE);
        activity.linkVideoContainer.setAlpha(1.0f);
        // Only a normal end resets the layout after the link.
        activity.resetLayoutAfterLink();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.linkEndView.setVisibility(View.GONE);
        activity.linkVideoContainer.setAlpha(1.0f);
        // On cancel, the layout is not reset; only the linkUserPausing flag is cleared.
        activity.linkUserPausing = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
