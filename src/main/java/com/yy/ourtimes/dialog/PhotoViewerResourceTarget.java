/*
 * Receives the bitmap that Glide loads asynchronously and puts it into the dialog's photo view. At
 * the same moment it gives the view a white background.
 */
package com.yy.ourtimes.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.ourtimes.widget.PhotoView;

/***
 * 异步加载图像
 */
class PhotoViewerResourceTarget extends SimpleTarget<Bitmap> {

    final PhotoViewerDialog dialog;
    final PhotoView photoView;

    PhotoViewerResourceTarget(PhotoViewerDialog dialog, PhotoView photoView) {
        this.dialog = dialog;
        this.photoView = photoView;
    }


    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        showBitmap(resource, transition);
    }

    /**
     * The transition argument is ignored, so the bitmap appears at once with no animation.
     * onResourceReady only delegates here.
     */
    public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        photoView.setImageBitmap(bitmap);
        photoView.setBackgroundColor(Color.WHITE);
    }

}
