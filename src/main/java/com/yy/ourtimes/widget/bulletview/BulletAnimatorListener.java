/*
 * Ties the scroll animation of one bullet item view to its container. On start it shows the view
 * and moves it onto a hardware layer where the device supports one. On end it detaches the view,
 * passes it to BulletView.recycleItemView, drops the layer and removes the animator from
 * BulletView's tracking list.
 */
package com.yy.ourtimes.widget.bulletview;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.yy.ourtimes.texture.AnimatorAdapter;
import com.yy.ourtimes.util.DeviceUtil;

class BulletAnimatorListener extends AnimatorAdapter {

    final BulletView bulletView;
    final BulletItemView itemView;
    final ViewGroup container;
    final ViewPropertyAnimator animator;

    BulletAnimatorListener(BulletView bulletview, BulletItemView bulletitemview, ViewGroup viewgroup,
                           ViewPropertyAnimator viewpropertyanimator) {
        bulletView = bulletview;
        itemView = bulletitemview;
        container = viewgroup;
        animator = viewpropertyanimator;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        if (DeviceUtil.supportsHardwareLayer()) {
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // BulletView.addToChannel adds the view INVISIBLE, so it appears only once its scroll has
        // begun.
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        container.removeView(itemView);
        bulletView.recycleItemView(itemView);

        if (DeviceUtil.supportsHardwareLayer()) {
            itemView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // During release, cancelAnimators cancels each animator while iterating mAnimators, and
        // that cancel can end the animation and reach this point. Skipping the removal then leaves
        // the list changes to that method's own iterator.
        if (!bulletView.mIsReleasing) {
            bulletView.mAnimators.remove(this.animator);
        }
    }
}
