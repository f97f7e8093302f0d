/*
 * Immutable pair that ties a drawable to a value of any type, both fixed at construction.
 */
package com.yy.ourtimes.util;

import android.graphics.drawable.Drawable;

public class DrawableHolder<T> {
    public final Drawable drawable;
    public final T value;

    public DrawableHolder(Drawable drawable, T value) {
        this.drawable = drawable;
        this.value = value;
    }
}
