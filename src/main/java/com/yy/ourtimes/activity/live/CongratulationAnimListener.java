/*
 * Chains the congratulation dialog's animations: once the animator this listener is attached to
 * ends, the dialog's loopAnimator starts.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CongratulationAnimListener extends AnimatorListenerAdapter {
    final CongratulationDialog dialog;

    CongratulationAnimListener(CongratulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.loopAnimator.start();
    }
}
