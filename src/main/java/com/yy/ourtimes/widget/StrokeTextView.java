/*
 * TextView that every constructor gives a black shadow with zero offset. Its blur radius is
 * STROKE_RADIUS_DP converted to pixels.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text has a dark outline (a tight black shadow), readable over video.
 */
public class StrokeTextView extends TextView {

    private static final float STROKE_RADIUS_DP = 2f;

    public StrokeTextView(Context context) {
        super(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixels are dp times density, so 2 dp on a 3.0 density screen gives 6 px. Zero offsets
        // keep the shadow centred on the glyphs.
        setShadowLayer(STROKE_RADIUS_DP * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
    }
}
