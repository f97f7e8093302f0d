/*
 * Glide target used when the static gift icon has no cached file and is loaded from its URL
 * instead. The bitmap is drawn through the owner's texture holder at the request width and height
 * given at construction.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ValuableGiftIconFallbackTarget extends SimpleTarget<Bitmap> {
    final ValuableGiftImageView owner;

    ValuableGiftIconFallbackTarget(ValuableGiftImageView owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        showBitmap(resource, glideAnimation);
    }

    public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.mGiftImageViewHolder.playBitmap(bitmap);
    }
}
