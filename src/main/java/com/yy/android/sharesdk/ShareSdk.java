package com.yy.android.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.android.sharesdk.config.WxConfig;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.qweibo.QZoneV2Controller;
import com.yy.android.sharesdk.sina.SinaController;
import com.yy.android.sharesdk.sina.WeiboShare;
import com.yy.android.sharesdk.weixin.WeXinSdkController;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the share SDK. Platform ids: 2 Sina Weibo (web authorization), 7 Sina Weibo (client),
 * 5 WeChat session, 200 WeChat moments, 6 QQ, 8 QZone. initPlatform sets a
 * platform's app id, key and redirect URL (again for a platform already set); the platforms'
 * answers that come back through activities are handed on by the a/b methods.
 */
public enum ShareSdk {
    INSTANCE;

    public static final int SINA = 2;
    public static final int WEIXIN = 5;
    public static final int QQ = 6;
    public static final int SINA_SSO = 7;
    public static final int QZONE = 8;
    public static final int WEIXIN_TIMELINE = 200;

    private final Map<Integer, ShareController> platforms = new HashMap<Integer, ShareController>();
    private ShareContext shareContext;
    private WeXinSdkController lastWeixin;

    /**
     * Starts over with the context's token store: platforms must be set again by initPlatform.
     */
    public void init(Context context) {
        shareContext = new ShareContext(context);
        platforms.clear();
        lastWeixin = null;
    }

    public void initPlatform(int id, String appId, String appKey, String redirectUrl, WxConfig wxConfig) {
        ShareController controller = platforms.get(id);
        if (controller == null) {
            controller = create(id);
            if (controller == null) {
                return;
            }
            platforms.put(id, controller);
        }
        if (controller instanceof SinaController) {
            controller.setScope(WeiboShare.SCOPES);
        }
        controller.init(appId, appKey, redirectUrl, null);
        if (wxConfig != null && controller instanceof WeXinSdkController) {
            ((WeXinSdkController) controller).setWxConfig(wxConfig);
        }
    }

    private ShareController create(int id) {
        switch (id) {
            case SINA:
                return new SinaController(shareContext, id);
            case SINA_SSO:
                return new WeiboShare(shareContext, id);
            case WEIXIN:
            case WEIXIN_TIMELINE:
                return new WeXinSdkController(shareContext, id);
            case QQ:
            case QZONE:
                return new QZoneV2Controller(shareContext, id);
            default:
                return null;
        }
    }

    /**
     * The platform set by initPlatform, null when it is not set.
     */
    public ShareController getPlatform(int id) {
        return platforms.get(id);
    }

    public boolean isPlatformInstalled(int id) {
        ShareController controller = platforms.get(id);
        return controller != null && controller.isAvailable();
    }

    public void authorize(int id, Activity activity, ShareCallback2 callback) {
        ShareController controller = platforms.get(id);
        if (controller == null) {
            callback.onFail(28);
            return;
        }
        remember(controller);
        controller.authorize(activity, callback);
    }

    public void share(int id, Activity activity, ShareParams params, ShareCallback2 callback) {
        ShareController controller = platforms.get(id);
        if (controller == null) {
            callback.onFail(28);
            return;
        }
        remember(controller);
        controller.share(activity, params, callback);
    }

    /**
     * Shares a page (targetUrl), a picture (imagePath: local path or URL) or a text to a
     * platform; the result goes to the ShareCallback.OnShare observers with the activity's hash
     * code (onShareError with ShareSdkUtil's message, 25 = cancelled).
     */
    public void share(Activity activity, int id, String title, String content, String imagePath, String targetUrl,
                      Bitmap thumb) {
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.targetUrl = targetUrl;
        params.mLink = targetUrl;
        params.webpageUrl = targetUrl;
        params.imagePath = imagePath;
        params.imageUrl = imagePath;
        params.mImageUrl = imagePath;
        params.picPath = imagePath;
        params.imageBitmap = thumb;
        boolean page = !TextUtils.isEmpty(targetUrl);
        boolean image = !TextUtils.isEmpty(imagePath) || thumb != null;
        if (id == WEIXIN || id == WEIXIN_TIMELINE) {
            params.shareType = page ? 3 : !image ? 0 : imagePath != null && imagePath.startsWith("http") ? 2 : 1;
        } else {
            params.shareType = page ? 2 : image ? 1 : 0;
        }
        share(id, activity, params, new ShareResultCallback(id, activity.hashCode()));
    }

    public void logout(int id, ShareCallback2 callback) {
        ShareController controller = platforms.get(id);
        if (controller != null) {
            controller.logout(callback);
        }
    }

    private void remember(ShareController controller) {
        if (controller instanceof WeXinSdkController) {
            lastWeixin = (WeXinSdkController) controller;
        }
    }

    /**
     * A WeChat answer (intent of the WXEntryActivity): the handler gets onResp when it is one.
     */
    public void a(Intent intent, IWXAPIEventHandler handler) {
        WeXinSdkController controller = lastWeixin != null ? lastWeixin
                : (WeXinSdkController) (platforms.containsKey(WEIXIN) ? platforms.get(WEIXIN) : platforms.get(WEIXIN_TIMELINE));
        if (controller != null) {
            controller.handleIntent(intent, handler);
        }
    }

    /**
     * A Weibo client answer to a share: the listener gets onResponse when it is one.
     */
    public void a(Intent intent, com.sina.weibo.sdk.api.a.g.b listener) {
        ShareController controller = platforms.get(SINA_SSO);
        if (controller != null) {
            ((WeiboShare) controller).onWeiboResponse(intent, listener);
        }
    }

    /**
     * The WeChat answer to the last WeChat authorization or share.
     */
    public void a(BaseResp resp) {
        if (lastWeixin != null) {
            lastWeixin.handleResponse(resp);
        }
    }

    /**
     * The Weibo client's answer to the last share.
     */
    public void a(com.sina.weibo.sdk.api.a.d resp) {
        ShareController controller = platforms.get(SINA_SSO);
        if (controller != null) {
            ((WeiboShare) controller).handleResponse(resp);
        }
    }

    /**
     * Activity result of a Weibo client authorization.
     */
    public void a(int requestCode, int resultCode, Intent data) {
        ShareController controller = platforms.get(SINA_SSO);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleWeiboResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void handleWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void onWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /**
     * Activity result of a QQ login or QQ/QZone share.
     */
    public void b(int requestCode, int resultCode, Intent data) {
        for (int id : new int[]{QQ, QZONE}) {
            ShareController controller = platforms.get(id);
            if (controller != null) {
                controller.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void handleQQResult(int requestCode, int resultCode, Intent data) {
        b(requestCode, resultCode, data);
    }

    public void handleQQActivityResult(int requestCode, int resultCode, Intent data) {
        b(requestCode, resultCode, data);
    }

    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
        b(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
        b(requestCode, resultCode, data);
    }
}
