// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.sdk;

import android.content.Context;

/** Converts between dp and pixels and tells the screen size, from the context's display metrics. */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
