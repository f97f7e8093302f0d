/*
 * Draws a translucent white line along the right edge and the bottom edge of each visible cell.
 * Neighbouring cells therefore share the lines between them and form a grid.
 */
package com.yy.ourtimes.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grid lines right of and below every cell of a gift page.
 */
public class GiftDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public GiftDecoration(Context context) {
        paint.setColor(0x33FFFFFF);
        // Half the screen density, but never under 1 pixel: at density 3 the stroke is 1.5 px, at
        // density 1 it is 1 px.
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached right now are drawn; onDraw paints beneath the cells.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
