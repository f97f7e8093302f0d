/*
 * Glide listener for the profile icon that falls back to the skin's default icon when loading
 * fails, and leaves successful loads to Glide.
 */
package com.yy.ourtimes.activity.main;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.ourtimes.entity.SkinIcon;

class AvatarLoadListener implements RequestListener {
    final MainActivity activity;
    final SkinIcon info;

    AvatarLoadListener(MainActivity activity, SkinIcon skinIcon) {
        this.activity = activity;
        info = skinIcon;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target,
                               boolean isFirstResource) {
        activity.profileIcon.setImageResource(info.defaultIcon);
        // True marks the failure as handled, so Glide does not overwrite the default icon with an
        // error drawable.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // False lets Glide put the loaded resource on the target itself.
        return false;
    }
}
