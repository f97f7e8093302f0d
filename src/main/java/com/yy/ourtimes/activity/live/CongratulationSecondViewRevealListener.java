/*
 * Makes the dialog's background view visible when the attached animation starts, so the background
 * is shown while that animation runs rather than after it.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationSecondViewRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationSecondViewRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.background.setVisibility(View.VISIBLE);
    }
}
