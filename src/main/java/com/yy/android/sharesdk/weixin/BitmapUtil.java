package com.yy.android.sharesdk.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the share SDK.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }
}
