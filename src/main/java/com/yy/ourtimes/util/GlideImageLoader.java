/*
 * Entry points that turn a local file path into a lazy Rx Observable backed by Glide, emitting a
 * Drawable, a Bitmap, or a drawable paired with a caller's tag. Arguments are checked at once,
 * while the load itself starts only when the Observable is subscribed.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;

import java.io.File;

import rx.Observable;

public class GlideImageLoader {
    private static final String LOG_TAG = "GlideGiftLoader";

    public static <T> Observable<DrawableHolder<T>> loadTagged(Context context, String path, T tag) {
        return loadDrawable(context, path).map(new TagMapFunc(tag));
    }

    public static Observable<Drawable> loadDrawable(Context context, String path) {
        // Integer.MIN_VALUE for both sides makes DrawableSubscribe request the original size.
        return loadDrawableResized(context, path, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static Observable<Bitmap> loadBitmap(Context context, String path, final int width, final int height) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        // A null context or an empty path throws at call time rather than through onError.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty.");
        }

        File file = new File(path);
        if (!file.isFile()) {
            Logger.warn(LOG_TAG, "%s not existed.", path);
            // A missing or non-regular file gives an Observable that completes with no items and
            // no error.
            return Observable.empty();
        }

        return Observable.create(new BitmapSubscribe(context, file, width, height));
    }

    public static Observable<Drawable> loadDrawableResized(Context context, String path, final int width, final int height) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty.");
        }

        File file = new File(path);
        if (!file.isFile()) {
            Logger.warn(LOG_TAG, "%s not existed.", path);
            return Observable.empty();
        }

        return Observable.create(new DrawableSubscribe(context, file, width, height));
    }
}
