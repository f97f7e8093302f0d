/*
 * Makes the dialog's subtitle view visible at the start of the attached animation, so the subtitle
 * appears as the animation begins instead of after it finishes.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationSubTitleViewRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationSubTitleViewRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.subTitleView.setVisibility(View.VISIBLE);
    }
}
