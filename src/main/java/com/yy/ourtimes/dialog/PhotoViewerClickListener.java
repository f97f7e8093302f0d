/*
 * Closes the photo viewer dialog on a single tap reported by the photo view, with no other effect.
 */
package com.yy.ourtimes.dialog;

import com.yy.ourtimes.widget.PhotoView;

// 单击关闭Dialog
class PhotoViewerClickListener implements PhotoView.OnPhotoClickListener {

    final PhotoViewerDialog dialog;

    PhotoViewerClickListener(PhotoViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPhotoClick() {
        dialog.dismiss();
    }
}
