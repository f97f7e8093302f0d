/*
 * LoadingAnimView that calls show() from each constructor and ties its top compound drawable's
 * animation to visibility: an AnimationDrawable starts on VISIBLE and stops for any other
 * visibility.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small loading animation, running while the view is shown.
 */
public class LoadingView extends LoadingAnimView {

    public LoadingView(Context context) {
        super(context);
        show();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Index 1 of getCompoundDrawables is the top drawable; drawables of any other type are
        // left alone.
        android.graphics.drawable.Drawable top = getCompoundDrawables()[1];
        if (top instanceof android.graphics.drawable.AnimationDrawable) {
            if (visibility == VISIBLE) {
                ((android.graphics.drawable.AnimationDrawable) top).start();
            } else {
                ((android.graphics.drawable.AnimationDrawable) top).stop();
            }
        }
    }
}
