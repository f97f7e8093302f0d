/*
 * Glide target that turns the loaded share image into a share. When the bitmap arrives, it is
 * scaled to fit 1080 by 1080 and saved to the pictures folder. The file path and bitmap then go,
 * with the fragment's share title, content and link, to the fragment's share model for the
 * platform fixed at construction.
 */
package com.yy.ourtimes.widget.web;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.ourtimes.util.BitmapUtil;
import com.yy.ourtimes.util.FileUtil;

/**
 * Receives the page's share image and shares the page (title, text, link, image) to the chosen
 * platform; the result comes back through ShareCallback.OnShare.
 */
class ShareImageTarget extends SimpleTarget<Bitmap> {
    final WebFragment fragment;
    final int platform;

    ShareImageTarget(WebFragment fragment, int platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment no longer attached to an activity has no context to share from, so the image
        // is dropped.
        if (activity == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.scaleBitmap(resource, 1080, 1080, false);
        // When scaling hands back the very object Glide supplied, a mutable ARGB_8888 copy is
        // shared in its place.
        if (bitmap == resource) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        String path = FileUtil.saveBitmapToPictures(bitmap);
        fragment.shareModel.share(activity, platform, fragment.shareTitle, fragment.shareContent, path,
                fragment.shareLink, bitmap);
    }
}
