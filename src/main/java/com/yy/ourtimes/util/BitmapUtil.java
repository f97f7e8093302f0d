package com.yy.ourtimes.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap rotation and scaling helpers.
 */
public class BitmapUtil {

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    /** Turns a front-camera picture upright (270 degrees) and mirrors it horizontally. */
    public static Bitmap rotateAndMirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270f);
        matrix.postScale(-1f, 1f);
        return transform(bitmap, matrix);
    }

    /**
     * Scales the bitmap down to fit within maxWidth x maxHeight, keeping its aspect ratio. A bitmap
     * that already fits is returned as is. recycleSource recycles the source once a new bitmap
     * is made.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Scales the bitmap down until it holds at most pixelLimit pixels. */
    public static Bitmap compressToSizeLimit(Bitmap bitmap, int pixelLimit) {
        if (bitmap == null) {
            return null;
        }
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= pixelLimit) {
            return bitmap;
        }
        float scale = (float) Math.sqrt((double) pixelLimit / pixels);
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
