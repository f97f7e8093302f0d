package com.yy.android.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.model.RecordListener;

import java.io.File;

/**
 * One platform of ShareSdk (Weibo, QQ/QZone, WeChat, Tencent Weibo): its app settings, its token
 * (kept by shareContext under getTokenKey()) and the jobs ShareSdk hands it. Results go to the
 * ShareCallback2 with the codes of ShareSdkUtil.
 */
public abstract class ShareController {

    public final ShareContext shareContext;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final int platformType;
    public String appKey;
    public String appSecret;
    public String redirectUrl;
    public String scope;

    public ShareController(ShareContext shareContext, int platformType) {
        this.shareContext = shareContext;
        this.platformType = platformType;
    }

    /**
     * @param appId the platform's app id (appKey here), appSecret its key or secret
     */
    public void init(String appId, String appSecret, String redirectUrl, RecordListener listener) {
        this.appKey = appId;
        this.appSecret = appSecret;
        this.redirectUrl = redirectUrl;
    }

    void setScope(String scope) {
        this.scope = scope;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectUri() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Key of this platform's token in shareContext.
     */
    public String getTokenKey() {
        return String.valueOf(platformType);
    }

    public String getUserId() {
        return getTokenKey();
    }

    public String getCacheKey() {
        return getTokenKey();
    }

    /**
     * Whether the platform's client (or SDK) can be used here.
     */
    public boolean isAvailable() {
        return true;
    }

    public boolean supportsSso() {
        return false;
    }

    public boolean isAuthRequired() {
        return true;
    }

    public abstract void authorize(Activity activity, ShareCallback2 callback);

    /**
     * Authorizes when needed and reports the user's profile.
     */
    public void login(Activity activity, ShareCallback2 callback) {
        authorize(activity, callback);
    }

    public void bind(Activity activity, ShareCallback2 callback) {
        authorize(activity, callback);
    }

    public void doAuth(Activity activity, ShareCallback2 callback) {
        bind(activity, callback);
    }

    /**
     * Reports the saved token: onCompleteSuc, 9 when expired, 21 when there is none.
     */
    public abstract void loadToken(ShareCallback2 callback);

    public void checkAuth(ShareCallback2 callback) {
        loadToken(callback);
    }

    public abstract void share(Activity activity, ShareParams params, ShareCallback2 callback);

    /**
     * Forgets the token, also the saved one (22 when it cannot be cleared).
     */
    public abstract void logout(ShareCallback2 callback);

    /**
     * Forgets the token and user held in memory.
     */
    public abstract boolean reset();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * True (and 10 reported) when there is nothing to share.
     */
    protected boolean isContentEmpty(ShareCallback2 callback, String content) {
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onFail(10);
            }
            return true;
        }
        return false;
    }

    protected boolean checkContent(ShareCallback2 callback, String content) {
        return isContentEmpty(callback, content);
    }

    public boolean isHttpUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public boolean isNetworkImage(String path) {
        return isHttpUrl(path);
    }

    public boolean isPicUrl(String path) {
        return isHttpUrl(path);
    }

    public boolean isUrl(String path) {
        return isHttpUrl(path);
    }

    public boolean isGifImage(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    public boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public boolean isLocalPic(String path) {
        return isLocalFile(path);
    }

    public boolean isLocalUrl(String path) {
        return isLocalFile(path);
    }
}
