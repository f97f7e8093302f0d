/*
 * Shares to Sina Weibo through the installed client and handles its authorization. Share and
 * authorize each replace weiboApi with the value from t.a. Sharing checks that the client is
 * installed and supports the API, then hands the params to ShareTask, which reads the weiboApi and
 * callback2 fields and calls back into the three build methods. Results come back through
 * onActivityResult for authorization, and through onWeiboResponse and handleResponse for shares,
 * which report to the callback saved by the last share. When the client is missing or lacks API
 * support, authorization falls back to the parent controller.
 */
package com.yy.android.sharesdk.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.t;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.log.SdkLogger;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.weixin.BitmapUtil;

public class WeiboShare extends SinaController {

    /**
     * Scopes requested by SSO authorization, joined by commas with no spaces.
     */
    public final static String SCOPES = "email," + // 邮箱信息
            "direct_messages_read," + // 务应用用户的私信列表
            "direct_messages_write," + // 务用户发私信
            "friendships_groups_read," + // 查询用户所创建的分组信息
            "friendships_groups_write," + // 管理（创建/删除/更新）用户的分组信息
            "statuses_to_me_read," + // 用户发布微博之后推送结果
            "follow_app_official_microblog," + // 关注应用官方微博
            "invitation_write"; // 邀请好友安装客户端

    private final static String KEY_EXPIRES_IN = "expires_in";
    private final static String KEY_UID = "uid";
    private final static String KEY_ACCESS_TOKEN = "access_token";
    private final static String KEY_REMIND_IN = "remind_in";

    /**
     * Limits used by the compressors: full images are scaled to 400 px wide and then toward 300
     * KB, and thumbnails to 150x150 and then below 32 KB.
     */
    private static final float MAX_WIDTH = 400f;
    private static final double MAX_BYTES = 300.0 * 1024.0;
    private static final int THUMB_SIZE = 150;
    private static final double THUMB_MAX_BYTES = 32.0 * 1024.0;

    /**
     * Package-visible so ShareTask can read it. It is set by isAvailable, authorize and
     * sendMessage, and cleared by logout.
     */
    com.sina.weibo.sdk.api.a.h weiboApi;
    /**
     * Callback of the most recent share, used by ShareTask for send failures and by handleResponse
     * for the final result.
     */
    ShareCallback2 callback2;

    private com.sina.weibo.sdk.auth.b ssoAuth = null;
    private com.sina.weibo.sdk.auth.a.a webAuth = null;

    public WeiboShare(ShareContext context, int platform) {
        super(context, platform);
    }

    @Override
    public boolean isAvailable() {
        // This is the only place the handle is created lazily; other methods replace it
        // unconditionally.
        if (weiboApi == null)
            weiboApi = t.a(shareContext.getContext(), getAppId());
        return weiboApi.isWeiboAppInstalled();
    }

    @Override
    public void authorize(Activity activity, ShareCallback2 callback) {
        // Builds the handle from the given activity on every call.
        weiboApi = t.a(activity, getAppId());
        boolean installed = weiboApi.isWeiboAppInstalled();
        weiboApi.getWeiboAppSupportAPI();

        // Without the client, or with a client that fails the support check, authorization goes
        // through the parent class instead of SSO.
        if (!installed) {
            super.authorize(activity, callback);
        } else {
            if (!weiboApi.isWeiboAppSupportAPI()) {
                super.authorize(activity, callback);
            } else {
                ssoAuth = new com.sina.weibo.sdk.auth.b(activity, getAppId(), getRedirectUrl(), SCOPES);
                // Kept in a field because onActivityResult forwards activity results only while
                // webAuth is non-null.
                webAuth = new com.sina.weibo.sdk.auth.a.a(activity, ssoAuth);
                webAuth.a(new WeiboAuthListener(this, callback));
            }
        }

    }

    @Override
    public void doAuth(Activity context, ShareCallback2 callback) {
        super.doAuth(context, callback);
    }

    @Override
    public void checkAuth(ShareCallback2 callback) {
        super.checkAuth(callback);
    }

    @Override
    public void logout(ShareCallback2 callback) {
        // After this, onWeiboResponse does nothing and handleResponse reports to no callback until
        // the next share sets both fields again.
        weiboApi = null;
        callback2 = null;
        super.logout(callback);
    }

    @Override
    public void share(Activity activity, ShareParams shareParams, ShareCallback2 callback) {
        sendMessage(activity, shareParams, callback);
    }

    @Override
    protected void startLogin(Activity activity, ShareCallback2 callback) {
        SdkLogger.d("sharedev"," V2 ");
        // Login always goes through this class's authorize, which may still fall back to the
        // parent's flow.
        authorize(activity, callback);
    }

    private void sendMessage(Activity activity, ShareParams params, ShareCallback2 callback) {
        // Saved before any check, so that ShareTask and handleResponse report to this call's
        // callback.
        this.callback2 = callback;
        weiboApi = t.a(activity, getAppId());

        boolean installed = weiboApi.isWeiboAppInstalled();

        weiboApi.registerApp(); // 将应用注册到微博
        // A missing client reports onFail(33) and an unsupported one onFail(34); in either case no
        // task starts.
        if (!installed) {
            if (callback != null) {
                callback.onFail(33);
            }
        } else if (!weiboApi.isWeiboAppSupportAPI()) {
            if (callback != null) {
                callback.onFail(34);
            }
        } else {
            // The message is built and sent in the task's background method, so the file decoding
            // and download in buildImageObject run off the calling thread.
            new ShareTask(this).execute(params);
        }
    }

    private Bitmap compressImage(Bitmap bitmap, CompressFormat format) {
        // Scales to exactly 400 px wide and keeps the aspect ratio. For example, 1600x1200 gives a
        // scale of 0.25 and a 400x300 result; narrower images are enlarged.
        float scale = MAX_WIDTH / bitmap.getWidth();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        if (resizedBitmap == null) {
            return null;
        }
        byte[] bytes = BitmapUtil.bmpToByteArray(resizedBitmap, false, format);
        // If the encoding is still over 300 KB, both sides shrink once by the square root of the
        // overage. For example, 600 KB gives w ≈ 1.41 and 400x300 becomes about 282x212; unlike
        // compressThumb, this step is not repeated.
        if (bytes.length > MAX_BYTES) {
            double w = (double) bytes.length / MAX_BYTES;
            w = Math.sqrt(w);
            resizedBitmap = BitmapUtil.scaleBitmap(resizedBitmap, (resizedBitmap.getWidth() - 1) / w,
                    (resizedBitmap.getHeight() - 1) / w);
        }
        return resizedBitmap;
    }

    private Bitmap compressThumb(Bitmap bitmap, CompressFormat format) {
        // Forces a 150x150 square whatever the source aspect ratio.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        if (resizedBitmap == null) {
            return null;
        }
        byte[] bytes = BitmapUtil.bmpToByteArray(resizedBitmap, false, format);
        // Repeats the square-root shrink and re-encodes until the encoding fits in 32 KB. For
        // example, 64 KB gives w ≈ 1.41, so 150x150 becomes about 105x105 and is tested again.
        while (bytes.length > THUMB_MAX_BYTES) {
            double w = (double) bytes.length / THUMB_MAX_BYTES;
            w = Math.sqrt(w);
            resizedBitmap = BitmapUtil.scaleBitmap(resizedBitmap, (resizedBitmap.getWidth() - 1) / w,
                    (resizedBitmap.getHeight() - 1) / w);
            bytes = BitmapUtil.bmpToByteArray(resizedBitmap, false, format);
        }
        return resizedBitmap;
    }

    WebpageObject buildWebpageObject(ShareParams params) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.j = com.sina.weibo.sdk.b.i.a();
        // The webpage object is filled from the title, text and webpageUrl, with the title set in
        // two fields.
        mediaObject.k = params.getTitle();
        mediaObject.l = params.getText();
        mediaObject.h = params.webpageUrl;
        mediaObject.o = params.getTitle();
        return mediaObject;
    }

    TextObject buildTextObject(ShareParams params) {
        TextObject textObject = new TextObject();
        textObject.n = params.getText();
        return textObject;
    }

    ImageObject buildImageObject(ShareParams params) {
        ImageObject imageObject = new ImageObject();
        String imagePath = params.imagePath;
        Bitmap bmp;
        // Image sources are tried in order: a given bitmap, then imagePath as a local file, then
        // as a URL; otherwise the object is returned without image data.
        if (params.imageBitmap != null) {
            bmp = params.imageBitmap;
        } else if (isLocalFile(imagePath)) {
            bmp = BitmapFactory.decodeFile(imagePath);
        } else if (isUrl(imagePath)) {
            bmp = BitmapUtil.download(params.imagePath);
        } else {
            bmp = null;
        }
        if (bmp != null) {
            Bitmap realBmp = this.compressImage(bmp, params.compressFormat);
            // Both copies are made from the original bitmap; the thumbnail is not derived from the
            // resized image.
            Bitmap thumb = this.compressThumb(bmp, params.compressFormat);
            // Recycles the source after both copies are made, including a bitmap the caller passed
            // in, unless either copy is the source itself.
            if (bmp != realBmp && bmp != thumb) {
                bmp.recycle();
            }
            // 设置图片资源的 data 数据
            // 设置压缩过的图片
            imageObject.b(realBmp);
            imageObject.a(thumb);
        }
        return imageObject;
    }

    @Override
    public boolean isAuthRequired() {
        // Reports no auth requirement; share itself never checks for a token.
        return false;
    }

    /**
     * Forwards activity results to the SSO handler created by authorize; they are ignored when
     * authorize used the parent flow or has not run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webAuth != null) {
            webAuth.a(requestCode, resultCode, data);
        }
    }

    /**
     * Passes a returning share intent and the listener to the handle; does nothing before any
     * share or authorize, or after logout.
     */
    public void onWeiboResponse(Intent data, com.sina.weibo.sdk.api.a.g.b listener) {
        if (weiboApi != null) {
            weiboApi.handleWeiboResponse(data, listener);
        }
    }

    public void handleResponse(com.sina.weibo.sdk.api.a.d baseResponse) {
        // Status 0 reports success with the current token, which is null if no authorization has
        // stored one. Status 1 reports onFail(25), and 2 or any other status reports onFail(10).
        switch (baseResponse.b) {
            case 0:
                if (callback2 != null) {
                    callback2.onCompleteSuc(token, null, null);
                }
                break;
            case 1:
                if (callback2 != null) {
                    callback2.onFail(25);
                }
                break;
            case 2:
                if (callback2 != null) {
                    callback2.onFail(10);
                }
                break;
            default:
                if (callback2 != null) {
                    callback2.onFail(10);
                }
                break;
        }
    }

}
