/*
 * Rounds an image view's corners after drawing. draw lets ImageView paint normally, then erases
 * each corner region outside a quarter-ellipse with a DST_OUT paint, so those pixels become
 * transparent. The corner radii, and whether the bottom corners are rounded, come from styled
 * attributes read once in initAttributes. While the view is selected, a white outline that follows
 * the same rounded shape is drawn on top. setSelected forces a redraw so the outline appears or
 * disappears at once.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;

public class RoundAngleImageView extends ImageView {
    private Paint paint, paint2;
    private boolean isBottomShow = true;
    private int roundWidth;
    private int roundHeight;
    private int paint2Width;

    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // attrs may be null for views built in code, and then the defaults apply. Index 0 is the
        // corner height and index 1 the width, both defaulting to 10; index 2 is the bottom flag,
        // defaulting to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.round_angel_image_view);
        int roundHeightInit = typedArray.getInteger(0, 10);
        int roundWidthInit = typedArray.getInteger(1, 10);
        isBottomShow = typedArray.getBoolean(2, true);
        typedArray.recycle();

        // Attribute values are treated as dp counts and converted with DisplayUtil.dip2px, so all
        // the drawing below works in pixels.
        roundWidth = DisplayUtil.dip2px(context, roundWidthInit);
        roundHeight = DisplayUtil.dip2px(context, roundHeightInit);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // DST_OUT removes the pixels already drawn wherever this paint covers, so the white colour
        // never shows; only the covered area matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        paint2 = new Paint();                                  //边框
        paint2.setColor(Color.WHITE);
        paint2Width = DisplayUtil.dip2px(context, 2);
        paint2.setStrokeWidth(paint2Width);
        paint2.setAntiAlias(true);
        // SRC_OVER draws the border as ordinary paint over the image.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));


    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The redraw makes the border follow the selected state immediately.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image must be drawn before the corner masks, because DST_OUT can only clear what is
        // already on the canvas.
        super.draw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        // With isBottomShow false the bottom corners stay square.
        if (isBottomShow) {
            drawBottomLeftCorner(canvas);
            drawBottomRightCorner(canvas);
        }

        if (isSelected()) {
            drawBorder(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        // A stroke is centred on its line, so moving every edge inward by half the stroke width
        // keeps the whole stroke inside the view; a 4 px stroke is offset by 2 px.
        int offSet = paint2Width / 2;
        // Square bottom corners let the side and bottom lines run to the view's edges.
        int bottomHeight = isBottomShow ? roundHeight : 0;
        int bottomWidth = isBottomShow ? roundWidth : 0;

        paint2.setStyle(Paint.Style.STROKE);
        // Each straight edge starts and ends where a corner arc meets it, so the lines and arcs
        // join into one outline.
        canvas.drawLine(offSet, roundHeight, offSet, getHeight() - bottomHeight, paint2);  //左竖线
        canvas.drawLine(bottomWidth, getHeight() - offSet, getWidth() - bottomWidth, getHeight() - offSet, paint2);//下横线
        canvas.drawLine(getWidth() - offSet, roundHeight, getWidth() - offSet, getHeight() - bottomHeight, paint2);//右竖线
        canvas.drawLine(roundWidth, offSet, getWidth() - offSet - roundWidth, offSet, paint2);//上横线

        //画圆弧弧
        canvas.drawArc(new RectF(offSet, offSet, roundWidth * 2 + offSet, roundHeight * 2 + offSet), -90, -90, false, paint2);//左上
        if (isBottomShow) {
            // Arc bounds are inset by offSet as well, so each arc lines up with the inset straight
            // lines.
            canvas.drawArc(new RectF(offSet, getHeight() - roundHeight * 2 - offSet, roundWidth * 2 + offSet, getHeight() - offSet), 90, 90, false, paint2);  //左下
            canvas.drawArc(new RectF(getWidth() - roundWidth * 2 - offSet, getHeight() - roundHeight * 2 - offSet, getWidth() - offSet, getHeight() - offSet), 0, 90, false, paint2);//右下
        }
        // Starting at -90 and sweeping 90 runs clockwise from the oval's top point to its right
        // point, which gives the top-right quarter.
        canvas.drawArc(new RectF(getWidth() - roundWidth * 2 - offSet, offSet, getWidth() - offSet, roundHeight * 2 + offSet), -90, 90, false, paint2);//右上
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // The mask covers the area between the square corner and the arc. The path runs from the
        // arc's lower end up to the corner, across to the arc's upper end, then back along the
        // arc.
        path.moveTo(0, roundHeight);              //左上角
        path.lineTo(0, 0);                          //左竖线
        path.lineTo(roundWidth, 0);                  //上横线
        // Bounds of twice the radii centre the oval at (roundWidth, roundHeight). Starting at -90,
        // the top point, and sweeping -90 counterclockwise ends at the left point (0,
        // roundHeight), where close meets the start.
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);          //左上角圆弧
        path.close(); //曲线闭合
        canvas.drawPath(path, paint);

    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);    //左竖线
        path.lineTo(0, getHeight());                 //左下角
        path.lineTo(roundWidth, getHeight());         //下横线
        // Starting at 90, the bottom point, and sweeping 90 clockwise ends at the left point,
        // which matches the path's starting point.
        path.arcTo(new RectF(0 + 0, getHeight() - roundHeight * 2, roundWidth * 2 + 0, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());   //下横线
        path.lineTo(getWidth(), getHeight());           //右下角
        path.lineTo(getWidth(), getHeight() - roundHeight);    //右竖线
        // The arc runs from the right point at 0 degrees to the bottom point, the bottom-right
        // quarter, and ends where the path began.
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);   //右竖线
        path.lineTo(getWidth(), 0);            //右上角
        path.lineTo(getWidth() - roundWidth, 0);   //上横线
        // The arc runs from the top point at -90 degrees to the right point, closing back to the
        // path's start at (width, roundHeight).
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), roundHeight * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
