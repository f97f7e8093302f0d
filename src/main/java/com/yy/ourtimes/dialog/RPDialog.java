/*
 * Base for the red-packet dialogs. It gives each dialog a transparent window background with the
 * RPDialogAnim window animations, and provides helpers that build translate and scale animators
 * which subclasses start later. Each helper attaches a listener that holds this dialog and the
 * target view. The nested Builder carries the RedPacket that subclasses read back by casting their
 * builder.
 */
package com.yy.ourtimes.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.R;
import com.yy.ourtimes.model.rp.RedPacketModel;

public class RPDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is changed before the base view is created, so it requires getDialog() to be
        // non-null at this point.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.RPDialogAnim);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected Animator createTranslateAnimator(View target, long duration, float... values) {
        ObjectAnimator animator;
        // Three or more values give a three-keyframe animation from the first three values, and
        // values after the third are ignored; exactly two give a plain start and end. Fewer than
        // two values throw ArrayIndexOutOfBoundsException.
        if (values.length > 2) {
            animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, values[0], values[1], values[2]);
        } else {
            animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, values[0], values[1]);
        }
        animator.setDuration(duration);
        animator.addListener(new RPDialogShowListener(this, target));
        return animator;
    }

    protected AnimatorSet createScaleAnimator(View target, long duration, float... values) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animX;
        ObjectAnimator animY;
        // X and Y use the same keyframes and play together, so the target scales evenly; for
        // example, 0, 1.2, 1 grows past full size and then settles.
        if (values.length > 2) {
            animX = ObjectAnimator.ofFloat(target, View.SCALE_X, values[0], values[1], values[2]);
            animY = ObjectAnimator.ofFloat(target, View.SCALE_Y, values[0], values[1], values[2]);
        } else {
            animX = ObjectAnimator.ofFloat(target, View.SCALE_X, values[0], values[1]);
            animY = ObjectAnimator.ofFloat(target, View.SCALE_Y, values[0], values[1]);
        }
        set.playTogether(animX, animY);
        set.setDuration(duration);
        // The listener goes on the set as a whole, not on each axis animator.
        set.addListener(new RPDialogVisibleListener(this, target));
        return set;
    }

    /**
     * Subclasses read redPacket by casting their builder field to this type, so they must be
     * created through this Builder or a subclass of it.
     */
    public static class Builder extends BaseDialog.Builder {
        protected RedPacketModel.RedPacket redPacket;

        public Builder setRedPacket(RedPacketModel.RedPacket redPacket) {
            this.redPacket = redPacket;
            return this;
        }
    }
}
