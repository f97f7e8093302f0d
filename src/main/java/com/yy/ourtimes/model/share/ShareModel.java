package com.yy.ourtimes.model.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.model.http.NyyHttpClient;

/**
 * Shares lives, pictures and pages to the third-party platforms through ShareSdk (platform ids:
 * 5 WeChat, 200 WeChat Moments, 6 QQ, 8 QZone, 7 Weibo). ShareSdk reports the result to the
 * ShareCallback.OnShare observers with the hash code of the sharing activity.
 */
public class ShareModel {

    private static final String TAG = "ShareModel";

    @InjectBean
    private NyyHttpClient httpClient;

    /**
     * Whether the platform's app is installed on this device, as its SDK tells (ShareSdk).
     */
    public static boolean isPlatformInstalled(int platform) {
        return ShareSdk.INSTANCE.isPlatformInstalled(platform);
    }

    public void share(Activity activity, int platform, String title, String content, String imagePath, String url, Bitmap thumb) {
        Logger.info(TAG, "share to %d: %s", platform, url);
        ShareSdk.INSTANCE.share(activity, platform, title, content, imagePath, url, thumb);
    }

    public void shareImage(Activity activity, int platform, ContentTitle contentTitle, String image, String url, Bitmap thumb) {
        share(activity, platform, contentTitle.title, contentTitle.content, image, url, thumb);
    }

    public void shareWithImage(Activity activity, int platform, ContentTitle contentTitle, String image, String url, Bitmap thumb) {
        shareImage(activity, platform, contentTitle, image, url, thumb);
    }

    public void shareArticle(Activity activity, int platform, ContentTitle contentTitle, String image, String url, Bitmap thumb) {
        shareImage(activity, platform, contentTitle, image, url, thumb);
    }

    /**
     * Tells the server that a live was shared to a platform.
     */
    public void reportShare(String lid, int platform) {
        httpClient.postObject("/liveShow/reportShare", new ShareReport(lid, platform), new ReportShareCallback(Object.class));
    }

    static class ShareReport {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public int platform;

        ShareReport(String lid, int platform) {
            this.lid = lid;
            this.platform = platform;
        }
    }

    static class ReportShareCallback extends HttpCallback<Object> {
        ReportShareCallback(Object type) {
            super(type);
        }

        @Override
        public void onSuccess(Object result) {
            Logger.info(TAG, "report share success");
        }

        @Override
        public void onFailure(int code, String message) {
            Logger.error(TAG, "report share failed, code: %d, message: %s", code, message);
        }
    }
}
