/*
 * Glide target with a fixed request width and height. It hands the loaded bitmap to the card's
 * icon holder through playBitmap and ignores the Glide transition argument.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class GiftCardFallbackTarget extends SimpleTarget<Bitmap> {
    final GiftCardView owner;

    GiftCardFallbackTarget(GiftCardView owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        showBitmap(resource, glideAnimation);
    }

    public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.mIconHolder.playBitmap(bitmap);
    }
}
