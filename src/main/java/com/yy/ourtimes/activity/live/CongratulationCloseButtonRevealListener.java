/*
 * Makes the dialog's close button visible when its reveal animation starts, so the button appears
 * in step with that animation rather than after it ends.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationCloseButtonRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationCloseButtonRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.closeButton.setVisibility(View.VISIBLE);
    }
}
