/*
 * Animates a view's layout height linearly from startHeight to startHeight + deltaHeight by
 * rewriting its layout params and requesting layout on every frame.
 */
package com.yy.ourtimes.widget.heightanim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * desc : 高度动画
 */

public class HeightAnimation extends Animation {

    int startHeight;
    final int deltaHeight;
    View view;

    public HeightAnimation(View view, int deltaHeight, int startHeight) {
        this.view = view;
        this.deltaHeight = deltaHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 100, delta -60 and time 0.5 give 70; a negative delta shrinks the view,
        // and the cast truncates toward zero.
        int newHeight = (int) (startHeight + deltaHeight * interpolatedTime);
        // The view must already have layout params, which means it has been added to a parent.
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}
