/*
 * Glide target that receives a loaded bitmap and shares it with a share URL and content title
 * built for the given user and gift id. The bitmap first goes through BitmapUtil.scaleBitmap with
 * 1080 by 1080, and in link mode the share is also reported to statistics.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.BitmapUtil;

class ShareImageTarget2 extends SimpleTarget<Bitmap> {
    final WatchLiveActivity activity;
    final UserInfo info;
    final String shareText;
    final int giftId;

    ShareImageTarget2(WatchLiveActivity activity, UserInfo info, String shareText, int giftId) {
        this.activity = activity;
        this.info = info;
        this.shareText = shareText;
        this.giftId = giftId;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        shareImage(bitmap, glideAnimation);
    }

    public void shareImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, 1080, 1080, false);
        Logger.info("WatchLive", "img share");
        // If scaling returns null, nothing is shared and nothing is reported.
        if (scaledBitmap != null) {
            // When scaling returns the same bitmap Glide delivered, a mutable ARGB_8888 copy is
            // made, so the share works on its own bitmap rather than Glide's.
            if (scaledBitmap == bitmap) {
                Logger.info("WatchLive", "img copy");
                scaledBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            String imgUrl = info.getHeaderUrl();
            // SHARE_BASE_URL is filled with, in order, the share text, the logged-in uid, the
            // user's name and the current time in milliseconds.
            String shareUrl = String.format(AppConstants.SHARE_BASE_URL, shareText,
                    String.valueOf(LoginSessionManager.getInstance().getUid()),
                    info.getUsername(), String.valueOf(System.currentTimeMillis()));
            // The content is built with a first argument of 1 and the gift id, and the same gift
            // id is passed to shareWithImage.
            ContentTitle contentTitle = activity.liveModel.buildShareContent(1, giftId, info);
            activity.shareModel.shareWithImage(activity, giftId, contentTitle, imgUrl, shareUrl, scaledBitmap);
            if (activity.isLinkMode)
                LiveStatHelper.INSTANCE.reportLinkUserShareInLive(giftId);
        }
    }
}
