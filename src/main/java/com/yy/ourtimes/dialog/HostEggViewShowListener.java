/*
 * Makes the given view visible when the animator it listens to starts, so the view can stay hidden
 * until the animation begins. The end of the animation is not handled.
 */
package com.yy.ourtimes.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/***
 * 动画开始时显示视图
 */
class HostEggViewShowListener extends AnimatorListenerAdapter {

    final HostEggDialog dialog;
    final View view;

    HostEggViewShowListener(HostEggDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
