/*
 * Removes a thumbnail ImageView from PhotoCameraActivity's photoContainer once its animation
 * finishes, then drops its bitmap so the image memory can be reclaimed.
 */
package com.yy.ourtimes.activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class ImageRemoveAnimatorListener extends AnimatorListenerAdapter{

    final PhotoCameraActivity activity;
    final ImageView view;

    ImageRemoveAnimatorListener(PhotoCameraActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is taken out of the container first, and only then is its bitmap cleared.
        activity.photoContainer.removeView(view);
        view.setImageBitmap(null); // 释放内存
    }
}
