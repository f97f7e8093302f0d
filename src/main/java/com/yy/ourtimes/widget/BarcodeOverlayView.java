/*
 * Darkens the whole view with a half-transparent black layer and cuts out a square window, centred
 * horizontally with its bottom edge at the Y given to setBarCodeBottom, then fills the window with
 * the share-code drawable. The layer is built as a bitmap on the first draw after a positive
 * bottom is set, and it is discarded on every layout so the next draw rebuilds it at the new size.
 */
package com.yy.ourtimes.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.yy.ourtimes.R;

public class BarcodeOverlayView extends View {

    private float mBottom = 0;
    private Bitmap mBitmap;

    public BarcodeOverlayView(Context context) {
        super(context);
    }

    public BarcodeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarcodeOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Children are drawn first so the layer covers them; while the bottom is still 0 nothing
        // is overlaid. A bottom changed after the bitmap exists shows only after the next layout.
        if (mBitmap == null && mBottom > 0) {
            createOverlayBitmap();
        }

        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    protected void createOverlayBitmap() {
        final int qrSize = getResources().getDimensionPixelOffset(R.dimen.live_end_share_barcode_size);
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80000000);
        canvas.drawRect(rect, paint);
        paint.setColor(0);
        // CLEAR mode wipes pixels to transparent, punching the window through the dark fill.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // The left and right edges use integer division: a width of 1080 and a size of 400 give
        // 340 to 740.
        rect = new RectF((getWidth() - qrSize) / 2, mBottom - qrSize,
                (getWidth() + qrSize) / 2, mBottom);

        canvas.drawRect(rect, paint);

        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me_share_code), null, rect, null);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBitmap = null;
    }

    /**
     * set qr-code bottom Y coordinate.
     */
    public void setBarCodeBottom(float bottom) {
        mBottom = bottom;
    }
}
