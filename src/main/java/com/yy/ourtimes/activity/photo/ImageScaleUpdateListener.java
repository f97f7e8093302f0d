/*
 * Drives the shrink or grow effect on one ImageView by copying a ValueAnimator's current value
 * into both its X and Y scale.
 */
package com.yy.ourtimes.activity.photo;

import android.animation.ValueAnimator;
import android.widget.ImageView;

class ImageScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PhotoCameraActivity activity;
    final ImageView view;

    ImageScaleUpdateListener(PhotoCameraActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values, such as one built with ofFloat;
        // any other type throws ClassCastException.
        Float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
