/*
 * Glide request listener for PhotoViewerActivity. A failed load is logged and the user sees a
 * load-failure toast. A successful load tags the photo view with the image path.
 */
package com.yy.ourtimes.activity.photo;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

class PhotoViewerLoadListener implements RequestListener {

    final PhotoViewerActivity activity;

    PhotoViewerLoadListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target,
            boolean isFirstResource) {
        Logger.error(activity, e);
        ToastUtil.showToast(activity, R.string.load_fail);
        // Returning false tells Glide the event was not handled here, so it still does its normal
        // failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        Logger.verbose(activity, "load image success,%s", activity.imagePath);
        // The image name is set only after the resource is ready.
        activity.photoView.setImageName(activity.imagePath);
        // Returning false lets Glide set the loaded image on the target as usual.
        return false;
    }
}
