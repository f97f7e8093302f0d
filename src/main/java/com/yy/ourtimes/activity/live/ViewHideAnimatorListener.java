/*
 * Listener for the link-end hide animation. Both end and cancel hide the end view and set the link
 * video container's alpha back to 1, but only an end that was not cancelled goes on to hide the
 * link user view.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.view.View;

class ViewHideAnimatorListener implements Animator.AnimatorListener {
    final WatchLiveActivity activity;
    private boolean cancelled;

    ViewHideAnimatorListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.linkEndView.setVisibility(View.GONE);
        activity.linkVideoContainer.setAlpha(1f);
        if (!cancelled) {
            activity.hideLinkUserView();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.linkEndView.setVisibility(View.GONE);
        activity.linkVideoContainer.setAlpha(1f);
        cancelled = true;
        // A cancel also clears linkUserHidden. Because Animator calls onAnimationEnd after a
        // cancel, the cancelled flag set above keeps that call from hiding the link user.
        activity.linkUserHidden = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
