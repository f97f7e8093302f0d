package com.yy.ourtimes.adapter.decoration;

import android.content.Context;

/**
 * 3dp gaps between the cells of the hot feed grid.
 */
public class FeedDecoration extends GridSpacingDecoration {

    public FeedDecoration(Context context) {
        super(context, 3f);
    }
}
