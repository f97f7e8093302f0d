/*
 * Receives a loaded image from Glide and shares it from the host live screen. The bitmap is scaled
 * to fit 1080 by 1080. A share URL is built from the share text, the logged-in uid, the host's
 * name and the current time. The image then goes to rankModel.shareImage with content built by
 * liveModel, and a host-share statistic is reported for the live id.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.Bitmap;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.BitmapUtil;

class ShareImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final HostLiveActivity hostActivity;
    final UserInfo userInfo;
    final String shareText;
    final int liveId;

    ShareImageTarget(HostLiveActivity activity, UserInfo userInfo, String shareText, int liveId) {
        super();
        this.hostActivity = activity;
        this.userInfo = userInfo;
        this.shareText = shareText;
        this.liveId = liveId;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        // The raw SimpleTarget passes an Object, so the resource is cast, and a resource that is
        // not a Bitmap throws ClassCastException.
        shareBitmap((Bitmap) resource, glideAnimation);
    }

    public void shareBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        Bitmap bitmap = resource;
        bitmap = BitmapUtil.scaleBitmap(bitmap, 1080, 1080, false);
        Logger.info("HostLive", "img share");

        // If scaling returns null, nothing is shared or reported.
        if (bitmap != null) {
            // the scaled bitmap may be the same instance as the resource, so share a mutable copy
            if (bitmap == resource) {
                Logger.info("HostLive", "img copy");
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            String imgUrl = userInfo.getHeaderUrl();
            // Fills the SHARE_BASE_URL format slots in this order: share text, uid, username, then
            // the timestamp in milliseconds.
            String adUrl = String.format(AppConstants.SHARE_BASE_URL,
                    shareText,
                    String.valueOf(LoginSessionManager.getInstance().getUid()),
                    userInfo.getUsername(),
                    String.valueOf(System.currentTimeMillis()));
            // The constant 1 is passed as the first argument of buildShareContent, along with the
            // live id and the host's user info.
            ContentTitle contentTitle = hostActivity.liveModel.buildShareContent(1, liveId, userInfo);
            hostActivity. rankModel.shareImage(hostActivity, liveId, contentTitle, imgUrl, adUrl, bitmap);
            LiveStatHelper.INSTANCE.reportHostShareInLive(liveId);
        }
    }
}
