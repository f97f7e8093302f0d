/*
 * Listener on the valuable gift's exit animation. When the animation ends, it releases the message
 * card's hardware layer set in show() (on devices where layer types are supported) and hides the
 * whole view. Start and repeat do nothing.
 */
package com.yy.ourtimes.widget.gift;

import android.view.View;
import android.view.animation.Animation;

import com.yy.ourtimes.util.DeviceUtil;

class ValuableGiftAnimEndListener implements Animation.AnimationListener {
    final ValuableGiftImageView owner;

    ValuableGiftAnimEndListener(ValuableGiftImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (DeviceUtil.supportsLayerType()) {
            owner.mMessageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
