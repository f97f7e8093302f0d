/*
 * Starts the dialog's loopAnimator when the animation this listener is attached to ends, chaining
 * one animation into the other.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CongratulationDialogAnimatorListener extends AnimatorListenerAdapter {

    final CongratulationDialog dialog;

    CongratulationDialogAnimatorListener(CongratulationDialog d) {
        dialog = d;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.loopAnimator.start();
    }
}
