/*
 * Glide target that shares an image once it loads: it scales the bitmap, builds a share URL and
 * content from the live model, hands everything to the settings model's shareArticle and reports
 * the share.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.Bitmap;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.util.BitmapUtil;
import com.yy.ourtimes.util.FileUtil;

class ShareBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
        final PrepareLiveActivity activity;
        final UserInfo info;
        final String shareText;
        final int shareType;

        ShareBitmapTarget(PrepareLiveActivity activity, UserInfo info, String shareText, int shareType) {
            this.activity = activity;
            this.info = info;
            this.shareText = shareText;
            this.shareType = shareType;
        }

        @Override
        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
            // The raw target receives an Object, so a resource that is not a Bitmap fails at this
            // cast.
            shareBitmap((Bitmap) resource, (com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap>) transition);
        }

        public void shareBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            Bitmap sharedBitmap = BitmapUtil.scaleBitmap(resource, 1080, 1080, false);
            // A null scaling result skips both sharing and reporting.
            if (sharedBitmap != null) {
                // When scaling returns the same instance, a mutable ARGB_8888 copy is made so the
                // shared bitmap is a separate object from the one Glide delivered.
                if (sharedBitmap == resource) {
                    sharedBitmap = sharedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                String localPath = FileUtil.getPortraitPath(activity.getApplicationContext(), info.getHeaderUrl());
                // SHARE_BASE_URL is filled with shareText, the logged-in uid, the username and the
                // current time in milliseconds, in that order.
                String url = String.format(AppConstants.SHARE_BASE_URL,
                        shareText, String.valueOf(LoginSessionManager.getInstance().getUid()), info.getUsername(),
                        String.valueOf(System.currentTimeMillis()));

                ContentTitle shareContent = activity.liveModel.buildShareContent(0, shareType, info);
                activity.settingsModel.shareArticle(activity, shareType, shareContent, localPath, url, sharedBitmap);

                LiveShareStatistics.reportHostShare(shareText, shareType);
                // Every share type other than 7 sets shareResumePending on the activity.
                if (shareType != 7) {
                    activity.shareResumePending = true;
                }
            }
        }
    }
