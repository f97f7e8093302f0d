/*
 * RelativeLayout subclass that adds no behaviour. Its three constructors only pass through, so it
 * lays out children exactly as RelativeLayout does.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout base of the bullet items.
 */
public class LargerRelativeLayout extends RelativeLayout {

    public LargerRelativeLayout(Context context) {
        super(context);
    }

    public LargerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
