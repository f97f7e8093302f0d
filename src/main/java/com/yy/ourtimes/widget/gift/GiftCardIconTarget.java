/*
 * Glide target with a fixed request size. Once the bitmap is ready, it is passed straight to the
 * card's icon holder through playBitmap, with no Glide transition applied.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class GiftCardIconTarget extends SimpleTarget<Bitmap> {
    final GiftCardView owner;

    GiftCardIconTarget(GiftCardView owner, int width, int height) {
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
