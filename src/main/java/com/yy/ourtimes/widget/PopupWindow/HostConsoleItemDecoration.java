/*
 * Adds a 16dp gap below each RecyclerView item, converted to pixels with the host console window's
 * context.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.androidlib.util.sdk.DimensionUtil;

class HostConsoleItemDecoration extends RecyclerView.ItemDecoration{

    private final HostConsolePopupWindow window;

    HostConsoleItemDecoration(HostConsolePopupWindow window) {
        this.window = window;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is set, so the other edges keep whatever outRect already holds.
        outRect.bottom = DimensionUtil.dipToPx(window.mContext, 16.0F);
    }
}
