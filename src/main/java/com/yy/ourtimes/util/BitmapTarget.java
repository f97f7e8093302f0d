/*
 * Glide target that forwards one loaded bitmap to an Rx subscriber and ends the stream, or reports
 * the load error and removes the source file.
 */
package com.yy.ourtimes.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import rx.Subscriber;

class BitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final BitmapSubscribe owner;
    final Subscriber subscriber;

    BitmapTarget(BitmapSubscribe owner, int width, int height, Subscriber subscriber) {
        super(width, height);
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        deliverBitmap((Bitmap) o, glideAnimation);
    }

    /**
     * Guards onCompleted so it fires at most once, whether it is reached from delivery or from
     * onDestroy.
     */
    private boolean completed = false;

    private void complete() {
        if (!completed) {
            completed = true;
            subscriber.onCompleted();
        }
    }

    public void deliverBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // onNext comes first, so the subscriber receives the bitmap before onCompleted.
        subscriber.onNext(bitmap);
        complete();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // Set before onError so that a later onDestroy does not send onCompleted after the error.
        completed = true;
        subscriber.onError(e);
        FileUtil.deleteFileWithRetry(owner.file);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        complete();
    }
}
