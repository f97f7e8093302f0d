/*
 * Rx subscription source that starts a Glide load of a local file as a drawable on each
 * subscription and delivers it through a DrawableTarget.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class DrawableSubscribe implements Observable.OnSubscribe {
    final Context context;
    final File file;
    final int width;
    final int height;

    DrawableSubscribe(Context context, File file, int width, int height) {
        this.context = context;
        this.file = file;
        this.width = width;
        this.height = height;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(final Subscriber<? super Drawable> subscriber) {
        // Sizes of zero or less become Integer.MIN_VALUE, Glide's original-size marker. Without
        // asBitmap, the result arrives as a GlideDrawable.
        com.bumptech.glide.Glide.with(context)
                .load(file)
                .into(new DrawableTarget(this, width > 0 ? width : Integer.MIN_VALUE,
                        height > 0 ? height : Integer.MIN_VALUE, subscriber));
    }
}
