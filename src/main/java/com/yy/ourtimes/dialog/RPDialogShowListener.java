/*
 * Sets the given view to visible as its animator starts, so a view kept hidden beforehand appears
 * exactly when the animation begins.
 */
package com.yy.ourtimes.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/***
 * 动画开始时显示视图
 */
class RPDialogShowListener extends AnimatorListenerAdapter {

    final RPDialog dialog;
    final View view;

    RPDialogShowListener(RPDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
