/*
 * On every animator frame, copies the latest BubbleState into the bubble view's scale, position,
 * rotation and alpha. The public fields are filled in by the caller, and nothing happens until
 * both state and view are set.
 */
package com.yy.ourtimes.widget.bubble;

import android.animation.ValueAnimator;
import android.view.View;

import com.yy.ourtimes.widget.BubbleAnimView;

public class BubbleListener implements ValueAnimator.AnimatorUpdateListener{

    public BubbleEvaluator evaluator;

    public BubbleAnimView.BubbleType type;

    public ValueAnimator animator;
    public View view;

    public BubbleState state;

    public boolean started = false;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.state != null && this.view != null) {
            this.view.setScaleX(state.scale);
            this.view.setScaleY(state.scale);
            this.view.setX(this.state.position.x);
            this.view.setY(this.state.position.y);
            this.view.setRotation(this.state.rotation);
            this.view.setAlpha(this.state.alpha);
        }
    }
}
