/*
 * Tap listener that ignores the tap coordinates and forwards every tap to the photo view's click
 * listener when one is set.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class PhotoTapListener implements ZoomImageView.OnViewTapListener {
    final PhotoView view;

    PhotoTapListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public void onViewTap(View base, float x, float y) {
        if (this.view.onPhotoClickListener != null) {
            this.view.onPhotoClickListener.onPhotoClick();
        }
    }
}
