package com.yy.ourtimes.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the two-column feed grids: cells that take one span are split by a gap (half on each
 * side of the middle) and have the gap below them; full-width rows get no offset.
 */
class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    GridSpacingDecoration(Context context, float gapDp) {
        gap = Math.round(gapDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        if (params.getSpanIndex() == 0) {
            outRect.right = gap / 2;
        } else {
            outRect.left = gap - gap / 2;
        }
        outRect.bottom = gap;
    }
}
