/*
 * Receives save results from PhotoView for PhotoViewerActivity; neither the success nor the
 * failure callback does anything.
 */
package com.yy.ourtimes.activity.photo;

import com.yy.ourtimes.widget.PhotoView;

class PhotoViewerSaveListener implements PhotoView.OnPhotoSavedListener{

    final PhotoViewerActivity activity;

    PhotoViewerSaveListener(PhotoViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSaveSuccess(String path) {

    }

    @Override
    public void onSaveFail() {

    }
}
