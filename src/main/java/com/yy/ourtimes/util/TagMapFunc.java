/*
 * Rx mapping function that wraps each emitted Drawable in a DrawableHolder together with the tag
 * fixed at construction.
 */
package com.yy.ourtimes.util;

import android.graphics.drawable.Drawable;

import rx.functions.Func1;

final class TagMapFunc implements Func1 {

    final Object tag;

    TagMapFunc(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object call(Object o) {
        return toTagged((Drawable) o);
    }


    public DrawableHolder toTagged(Drawable rawImage) {
        return new DrawableHolder(rawImage, tag);
    }

}
