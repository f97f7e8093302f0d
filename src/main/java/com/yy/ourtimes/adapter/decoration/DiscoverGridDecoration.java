package com.yy.ourtimes.adapter.decoration;

import android.content.Context;

/**
 * 3dp gaps between the cells of the topic grid.
 */
public class DiscoverGridDecoration extends GridSpacingDecoration {

    public DiscoverGridDecoration(Context context) {
        super(context, 3f);
    }
}
