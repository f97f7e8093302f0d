/*
 * Listens to VideoQualityLayout's collapse animation. When the animation ends, it asks the layout
 * to hide every child view except the selected option.
 */
package com.yy.ourtimes.activity.live.widget;

import android.view.animation.Animation;

class CollapseListener implements Animation.AnimationListener {

    final VideoQualityLayout layout;

    CollapseListener(VideoQualityLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.updateButtonVisibility();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
