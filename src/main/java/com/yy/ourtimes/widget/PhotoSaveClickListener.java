/*
 * Click handler that saves the photo under the view's imageName; when FP.empty reports the name as
 * empty, the click does nothing.
 */
package com.yy.ourtimes.widget;

import android.view.View;

import com.hjc.platform.FP;

class PhotoSaveClickListener implements View.OnClickListener {
    final PhotoView view;

    PhotoSaveClickListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!FP.empty(view.imageName)) {
            view.save(view.imageName);
        }
    }
}
