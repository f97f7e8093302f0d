/*
 * Chains two animations of the gift notification bar: when the animation this listener is attached
 * to ends, the bar binds its notification data and then starts its enter animation.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;

class GiftNotificationBarAnimListener implements Animator.AnimatorListener {
        final GiftNotificationBar giftNotificationBar;

        GiftNotificationBarAnimListener(GiftNotificationBar giftNotificationBar) {
            this.giftNotificationBar = giftNotificationBar;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Binding comes before the enter animation so the bar enters already showing the new
            // content.
            giftNotificationBar.bindNotification();
            giftNotificationBar.mEnterAnim.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
