/*
 * Glide target that hands one loaded drawable to an Rx subscriber and completes, or reports the
 * load error and deletes the source file.
 */
package com.yy.ourtimes.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import rx.Subscriber;

class DrawableTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final DrawableSubscribe owner;
    final Subscriber subscriber;

    DrawableTarget(DrawableSubscribe owner, int width, int height, Subscriber subscriber) {
        super(width, height);
        this.owner = owner;
        this.subscriber = subscriber;
    }


    @Override
    public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        // The resource is cast to GlideDrawable, the type Glide produces for a load made without
        // asBitmap.
        deliverDrawable((GlideDrawable) o, glideAnimation);
    }

    /**
     * Lets onCompleted fire only once when both deliverDrawable and onDestroy reach complete.
     */
    private boolean completed = false;

    private void complete() {
        if (!completed) {
            completed = true;
            subscriber.onCompleted();
        }
    }

    public void deliverDrawable(GlideDrawable circularDrawable, com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> glideAnimation) {
        subscriber.onNext(circularDrawable);
        complete();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        subscriber.onError(e);
        // The file that failed to load is deleted after the subscriber has been told of the error.
        FileUtil.deleteFileWithRetry(owner.file);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        complete();
    }
}
