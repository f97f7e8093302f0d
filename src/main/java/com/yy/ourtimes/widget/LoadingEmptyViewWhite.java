/*
 * Both constructors set white text after the parent constructor has run, so any text colour given
 * in XML attributes is replaced.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * LoadingEmptyView with white text, for dark backgrounds.
 */
public class LoadingEmptyViewWhite extends LoadingEmptyView {

    public LoadingEmptyViewWhite(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public LoadingEmptyViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }
}
