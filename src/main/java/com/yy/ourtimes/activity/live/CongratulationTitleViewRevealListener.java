/*
 * Makes the dialog's title view visible at the start of the attached animation, so the title is on
 * screen while the animation plays rather than after it.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationTitleViewRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationTitleViewRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.titleView.setVisibility(View.VISIBLE);
    }
}
