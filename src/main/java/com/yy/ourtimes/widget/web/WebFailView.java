package com.yy.ourtimes.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * Shown when a web page fails to load: "failed to load, tap to retry". The host sets the click
 * listener that reloads.
 */
public class WebFailView extends TextView {

    public WebFailView(Context context) {
        super(context);
        init();
    }

    public WebFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(R.string.web_load_fail_retry);
        setClickable(true);
    }
}
