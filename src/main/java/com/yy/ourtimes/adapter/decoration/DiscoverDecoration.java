package com.yy.ourtimes.adapter.decoration;

import android.content.Context;

/**
 * 3dp gaps between the cells of the discovery grid.
 */
public class DiscoverDecoration extends GridSpacingDecoration {

    public DiscoverDecoration(Context context) {
        super(context, 3f);
    }
}
