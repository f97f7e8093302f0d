/*
 * Makes the dialog's line view visible as soon as the attached animation starts, so the line shows
 * while the animation plays instead of after it ends.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationFirstViewRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationFirstViewRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.line.setVisibility(View.VISIBLE);
    }
}
