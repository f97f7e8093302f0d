/*
 * Glide target for a static gift icon loaded from its cached local file. When the bitmap is ready,
 * it is drawn on the owner's texture holder through playBitmap, and the Glide transition is
 * ignored.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ValuableGiftIconTarget extends SimpleTarget<Bitmap> {
    final ValuableGiftImageView owner;

    ValuableGiftIconTarget(ValuableGiftImageView owner, int width, int height) {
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
