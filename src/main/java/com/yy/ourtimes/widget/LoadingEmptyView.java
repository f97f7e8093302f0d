/*
 * LoadingAnimView that init centres and labels with the loading string. start and stop map
 * straight onto the inherited show and hide.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.yy.ourtimes.R;

/**
 * Full-area loading state: the loading animation with a "loading" text under it.
 */
public class LoadingEmptyView extends LoadingAnimView {

    public LoadingEmptyView(Context context) {
        super(context);
        init();
    }

    public LoadingEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, after the superclass constructor has finished.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setText(R.string.loading);
    }

    public void start() {
        show();
    }

    public void stop() {
        hide();
    }
}
