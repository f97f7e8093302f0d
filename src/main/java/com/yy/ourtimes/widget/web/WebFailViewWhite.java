/*
 * Sets white text after WebFailView's own setup has run, in both the code constructor and the
 * layout-inflation constructor.
 */
package com.yy.ourtimes.widget.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * WebFailView with white text, for dark backgrounds.
 */
public class WebFailViewWhite extends WebFailView {

    public WebFailViewWhite(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public WebFailViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }
}
