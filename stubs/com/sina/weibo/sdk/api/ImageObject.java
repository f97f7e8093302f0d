/*
 * Stand-in for the Sina Weibo SDK's image share content (com.sina.weibo.sdk.api): b(Bitmap) sets
 * the image, a(Bitmap) the thumbnail (m), both kept as JPEG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends MediaObject {
    public byte[] imageData;

    public void b(Bitmap image) {
        imageData = jpeg(image);
    }

    public void a(Bitmap thumb) {
        m = jpeg(thumb);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
