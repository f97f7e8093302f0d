/*
 * RecyclerView decoration that paints a drawable divider under each visible topic row, spanning
 * the row's width and using the drawable's intrinsic height.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.ourtimes.R;

public class LiveTopicDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public LiveTopicDivider(Context context) {
        divider = context.getResources().getDrawable(R.drawable.divider_live_topic);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
    }

    public void drawDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = parent.getChildAt(index);
            final int left = child.getLeft();
            final int right = child.getRight();

            // The divider starts at the child's bottom edge; e.g. bottom 200 with intrinsic height
            // 2 gives bounds 200 to 202.
            final int top = child.getBottom();
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
