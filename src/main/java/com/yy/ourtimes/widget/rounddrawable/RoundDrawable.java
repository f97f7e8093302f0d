/*
 * Draws a rectangle with a separate radius for each corner, filled and optionally outlined, from
 * one closed Path. setBounds builds the path from the given bounds, inset by half the stroke width
 * when insetByStroke is set, and draw paints that same path, so setBounds must run before draw.
 * setStrokeWidth rebuilds the path from the stored bounds because the inset depends on the width,
 * while setStrokeColor only affects the next draw.
 */
package com.yy.ourtimes.widget.rounddrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {
    protected int radiusTopLeft;
    protected int radiusTopRight;
    protected int radiusBottomLeft;
    protected int radiusBottomRight;

    private int strokeWidth = 0;

    private int unusedInt1;
    private int unusedInt2;
    private int unusedInt3;
    private int unusedInt4;

    private final int fillColor;
    private final Paint paint;
    private final boolean insetByStroke;

    private int strokeColor;
    /**
     * Last bounds passed to setBounds, kept so setStrokeWidth can rebuild the path.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private Path path;

    public RoundDrawable(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight, boolean insetByStroke, int fillColor) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the corner arcs.
        this.paint = new Paint(1);
        this.insetByStroke = insetByStroke;
        this.fillColor = fillColor;
    }

    public RoundDrawable(int roundRadius, boolean insetByStroke, int fillColor) {
        this.radiusTopLeft = this.radiusTopRight = this.radiusBottomLeft = this.radiusBottomRight = roundRadius;
        this.paint = new Paint(1);
        this.insetByStroke = insetByStroke;
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBounds(left, top, right, bottom);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        int padding = 0;
        if (this.insetByStroke) {
            // A stroke is centred on the path, so insetting by half its width keeps it inside the
            // bounds: width 4 on bounds (0,0,100,50) puts the path on (2,2,98,48).
            padding = strokeWidth / 2;
        }

        left += padding;
        top += padding;
        right -= padding;
        bottom -= padding;

        path = new Path();

        // Traced clockwise from the end of the top-left corner; each arc sits in a square of twice
        // that corner's radius in the corner and sweeps 90 degrees, starting at -90 (top), 0
        // (right), 90 (bottom) and 180 (left).
        path.moveTo(left + radiusTopLeft, top);
        path.lineTo(right - radiusTopRight, top);
        path.arcTo(new RectF(right - radiusTopRight * 2, top, right, top + radiusTopRight * 2), -90, 90);
        path.lineTo(right, bottom - radiusBottomRight);
        path.arcTo(new RectF(right - radiusBottomRight * 2, bottom - radiusBottomRight * 2, right, bottom), 0, 90);
        path.lineTo(left + radiusBottomLeft, bottom);
        path.arcTo(new RectF(left, bottom - radiusBottomLeft * 2, left + radiusBottomLeft * 2, bottom), 90, 90);
        path.lineTo(left, top + radiusTopLeft);
        path.arcTo(new RectF(left, top, left + radiusTopLeft * 2, top + radiusTopLeft * 2), 180, 90);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // A colour of 0 (fully transparent) skips the fill; the shared paint gets its style set on
        // each pass because the stroke step changes it.
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        // The outline needs both a non-zero colour and a positive width, and is drawn over the
        // fill.
        if (strokeColor != 0 && strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

}
