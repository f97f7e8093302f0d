/*
 * Every dp and sp conversion ends in toPx, and the dip2px and dp2px forms only forward to dpToPx.
 * A change to rounding or to where the metrics come from therefore belongs in dpToPx or toPx, and
 * every alias follows it.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp/sp to pixels and reads the screen size. The forms without a Context use the
 * system display metrics.
 */
public class DisplayUtil {

    /**
     * Resources.getSystem() is not tied to any activity, so no Context is needed.
     */
    public static int dpToPx(float dp) {
        return toPx(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return toPx(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The size follows the context's current display metrics, so width and height swap when the
     * orientation changes.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The scaled value is rounded to the nearest pixel. For example, 1.5 dp at density 3.0 gives
     * 4.5, which rounds to 5 px.
     */
    private static int toPx(int unit, float value, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(unit, value, metrics));
    }
}
