/*
 * Closes PhotoViewerActivity when the photo itself is tapped.
 */
package com.yy.ourtimes.activity.photo;

import com.yy.ourtimes.widget.PhotoView;

class PhotoViewerClickListener implements PhotoView.OnPhotoClickListener{

    final PhotoViewerActivity activity;

    PhotoViewerClickListener(PhotoViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPhotoClick() {
        activity.finish();
    }
}
