/*
 * Animation evaluator for PhotoCameraActivity whose value dips and then recovers as the animation
 * runs, for use as an alpha value.
 */
package com.yy.ourtimes.activity.photo;

import android.animation.TypeEvaluator;

class PhotoCameraAlphaEvaluator implements TypeEvaluator{

    final PhotoCameraActivity activity;

    PhotoCameraAlphaEvaluator(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    /**
     * The value depends only on fraction: 1 - fraction below 0.5, otherwise fraction itself. For
     * example, 0.3 gives 0.7, 0.5 gives 0.5 and 0.8 gives 0.8, so the result falls from 1 to 0.5
     * and climbs back to 1.
     */
    public Float interpolate(float fraction, Float a, Float b) {
        if (fraction < 0.5f) {
            return 1f - fraction;
        } else {
            return fraction;
        }
    }
}
