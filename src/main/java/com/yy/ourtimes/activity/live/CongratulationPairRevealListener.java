/*
 * Reveals two views of the dialog together, the tips text and the star view, at the moment the
 * attached animation starts, so both appear as it begins rather than after it ends.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CongratulationPairRevealListener extends AnimatorListenerAdapter {
    final CongratulationDialog congratulationDialog;

    CongratulationPairRevealListener(CongratulationDialog congratulationDialog) {
        this.congratulationDialog = congratulationDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        congratulationDialog.tipsText.setVisibility(View.VISIBLE);
        congratulationDialog.starView.setVisibility(View.VISIBLE);
    }
}
