/*
 * Builds numbered badge images: create loads the badge background once and sizes it to 23×12 dp
 * for the screen density, and each createNumberBadge call draws that background plus white
 * "No.<number>" text, centred, onto a new bitmap.
 */
package com.yy.ourtimes.widget.commentview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yy.ourtimes.R;

/**
 * 带number编号的徽章贴图
 */
public class IntimateBadgeDrawable {
    private static final int BADGE_WIDTH_DP = 23;
    private static final int BADGE_HEIGHT_DP = 12;

    private static final int BADGE_TEXT_SIZE_DP = 7;

    private Drawable badgeDrawable;
    private float density;

    private IntimateBadgeDrawable() {

    }

    public static IntimateBadgeDrawable create(Context ctx) {
        IntimateBadgeDrawable instance = new IntimateBadgeDrawable();

        instance.density = ctx.getResources().getDisplayMetrics().density;
        instance.badgeDrawable = ctx.getResources().getDrawable(R.drawable.intimate_badge_bg);
        if (instance.badgeDrawable != null) {
            // Bounds are set once here, and createNumberBadge reads them as the bitmap size, e.g.
            // density 2 gives 46×24 px.
            instance.badgeDrawable.setBounds(0, 0, (int) (BADGE_WIDTH_DP * instance.density), (int) (BADGE_HEIGHT_DP * instance.density));
        }

        return instance;
    }

    /**
     * 返回带有编号的徽章
     */
    public Drawable createNumberBadge(int number) {
        final String text = String.format("No.%d", number);
        final Rect badgeBounds = badgeDrawable.getBounds();
        final Rect textBounds = new Rect();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size in pixels, truncated to int, e.g. 7 dp at density 2 is 14 px.
        paint.setTextSize((int) (BADGE_TEXT_SIZE_DP * density));
        paint.getTextBounds(text, 0, text.length(), textBounds);

        /**
         * 1. 新建bitmap
         */
        Bitmap bitmap = Bitmap.createBitmap(badgeBounds.width(), badgeBounds.height(), Bitmap.Config.ARGB_8888);

        /**
         * 2. 绘制背景
         */
        Canvas canvas = new Canvas(bitmap);
        badgeDrawable.draw(canvas);

        /**
         * 3. 计算文字位置，并绘制
         */
        float textX = (badgeBounds.width() - textBounds.width()) / 2 - 0.5f * density;  // 向左微调0.5dp
        // textBounds.top is negative above the baseline, so this centres the text vertically, e.g.
        // height 24, top −10, bottom 0 gives (24 − 0 + 10) / 2 = 17, plus 2 → baseline 19.
        float textY = (badgeBounds.height() - textBounds.bottom - textBounds.top) / 2 + 1f * density;  // 向下微调1dp

        canvas.drawText(text, textX, textY, paint);

        // DENSITY_NONE keeps the bitmap from being rescaled when drawn, so it keeps the pixel size
        // computed above.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        return new BitmapDrawable(null, bitmap);
    }
}
