/*
 * Listens to VideoQualityLayout's expand animation. As soon as the animation starts, it makes both
 * quality views visible, so both options show while the height grows.
 */
package com.yy.ourtimes.activity.live.widget;

import android.view.View;
import android.view.animation.Animation;

class ExpandListener implements Animation.AnimationListener {

    final VideoQualityLayout layout;

    ExpandListener(VideoQualityLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.highQualityView.setVisibility(View.VISIBLE);
        layout.lowQualityView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
