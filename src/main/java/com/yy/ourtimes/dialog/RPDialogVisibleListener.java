/*
 * Behaves the same as RPDialogShowListener: when the animator it listens to starts, the given view
 * becomes visible. End and cancel keep the adapter's empty defaults.
 */
package com.yy.ourtimes.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/***
 * 动画开始时显示视图
 */
class RPDialogVisibleListener extends AnimatorListenerAdapter {

    final RPDialog dialog;
    final View view;

    RPDialogVisibleListener(RPDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

}
