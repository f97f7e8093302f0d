/*
 * Gives the owner view a hardware layer for the length of an animation when DeviceUtil reports
 * layer-type support. The layer is set back to none when the animation ends or is cancelled, so it
 * is held only while animating.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.yy.ourtimes.util.DeviceUtil;

class GiftCountAnimListener extends AnimatorListenerAdapter {
    final GiftCountView owner;

    GiftCountAnimListener(GiftCountView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (DeviceUtil.supportsLayerType())
            owner.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (DeviceUtil.supportsLayerType())
            owner.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (DeviceUtil.supportsLayerType())
            owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
