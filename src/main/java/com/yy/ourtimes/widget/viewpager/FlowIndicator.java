/*
 * Draws maxNum dots in a row centred in the view, highlighting the one at selectedPos. setMaxNum
 * triggers a new measure and a redraw, while setSelectedPos only redraws. onMeasure and onDraw
 * compute the same row width, so the dots fit the measured size. A selectedPos outside 0..maxNum-1
 * leaves every dot dimmed.
 */
package com.yy.ourtimes.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under a pager; the selected page's dot is drawn solid white, the others
 * half transparent.
 */
public class FlowIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxNum;
    private int selectedPos;
    private final float radius;
    private final float space;

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 3dp radius and an 8dp gap in pixels: 6 px and 16 px at density 2.
        radius = 3 * density;
        space = 8 * density;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        requestLayout();
        invalidate();
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dot diameters plus the gaps between dots. Five dots at density 2 give 5*12
        // + 4*16 = 124 px plus padding; the max keeps zero dots from giving a negative gap.
        int width = (int) (maxNum * radius * 2 + Math.max(0, maxNum - 1) * space) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = maxNum * radius * 2 + Math.max(0, maxNum - 1) * space;
        // Centres the row within the actual width, which can differ from the measured one, and
        // starts x at the first dot's centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < maxNum; i++) {
            paint.setColor(i == selectedPos ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + space;
        }
    }
}
