/*
 * Drives WeChat authorization and sharing through the WeChat SDK's IWXAPI, which init must create
 * before the other calls can work. authorize and share hand a request to the WeChat client and
 * store the callback in a field. The client's answer later reaches handleResponse, which reports a
 * cancellation, a failure or a bare authorization code, or else trades the code for a token over
 * HTTP. The token is cached in the tokenInfo field and saved through ShareContext under
 * getCacheKey. loadToken reads it back and refreshes it when it carries a refresh token, and the
 * static send helpers build the WXMediaMessage sent for each share type.
 */
package com.yy.android.sharesdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.android.sharesdk.ShareController;
import com.yy.android.sharesdk.config.WxConfig;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.http.HttpClient;
import com.yy.android.sharesdk.http.HttpRequest;
import com.yy.android.sharesdk.model.RecordListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat (platform 5 session, 200 moments). Authorization and shares go to the WeChat client; its
 * answer comes back through the app's WXEntryActivity to handleResponse. For a login that wants
 * the code (WeChat login through the login server), the code is reported; otherwise the code is
 * traded for a token and the user's profile is fetched.
 */
public class WeXinSdkController extends ShareController {

    private static final String URL_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String URL_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    private static final String URL_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * Edge length in pixels of the square thumbnail; thumb scales every image to 150x150, whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Shared by authorize, loadToken, setToken, handleResponse and the HTTP callbacks; reset
     * clears only this in-memory copy, not the saved one.
     */
    WxTokenInfo tokenInfo;
    /**
     * Only the latest callback is kept, so a second authorize or share before the client answers
     * replaces the first, and handleResponse reports to whichever is current.
     */
    ShareCallback2 callback;
    private WxConfig wxConfig = new WxConfig();
    private IWXAPI api;

    public WeXinSdkController(ShareContext context, int platformType) {
        super(context, platformType);
    }

    @Override
    public void init(String appId, String appSecret, String redirectUrl, RecordListener listener) {
        super.init(appId, appSecret, redirectUrl, listener);
        // Until this runs, api is null: isAvailable returns false, authorize fails with 23 and
        // send returns false.
        api = WXAPIFactory.createWXAPI(shareContext.getContext(), appId);
        api.registerApp(appId);
    }

    public void setWxConfig(WxConfig wxConfig) {
        this.wxConfig = wxConfig;
    }

    @Override
    public boolean isAvailable() {
        return api != null && api.isWXAppInstalled();
    }

    @Override
    public void authorize(Activity activity, ShareCallback2 callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wxConfig.getScope();
        req.state = wxConfig.getState();
        // A false result means the request never reached the client, so the failure is reported at
        // once with 23 instead of waiting for handleResponse.
        if (api == null || !api.sendReq(req)) {
            callback.onFail(23);
        }
    }

    /**
     * Reports the saved token; with a refresh token it is refreshed first (RefreshTokenCallback).
     */
    @Override
    public void loadToken(ShareCallback2 callback) {
        this.callback = callback;
        // The in-memory copy is preferred; otherwise the saved one is read, and the cast assumes
        // that whatever is saved under this key is a WxTokenInfo.
        if (tokenInfo == null) {
            tokenInfo = (WxTokenInfo) shareContext.obtainToken(getCacheKey());
        }
        if (tokenInfo == null) {
            if (callback != null) {
                // 21 is the "Not authorized" code of ShareSdkUtil.
                callback.onFail(21);
            }
        } else if (!TextUtils.isEmpty(tokenInfo.getRefreshToken())) {
            get(URL_REFRESH_TOKEN + "?appid=" + appKey + "&grant_type=refresh_token&refresh_token="
                    + tokenInfo.getRefreshToken(), new RefreshTokenCallback(this));
        } else if (callback != null) {
            // With no refresh token, the token is reported as is, without checking isTokenValid.
            callback.onCompleteSuc(tokenInfo, null, null);
        }
    }

    /**
     * The client's answer reports success (WeChatEntry) or failure; ShareTask reports a message
     * that could not be sent.
     */
    @Override
    public void share(Activity activity, ShareParams params, ShareCallback2 callback) {
        // Stored so that handleResponse can report the client's later answer to this caller.
        this.callback = callback;
        new ShareTask(this, callback).execute(params);
    }

    @Override
    public void logout(ShareCallback2 callback) {
        reset();
        // clearToken commits synchronously, so its result tells whether the saved token is gone;
        // if it is not, the caller gets 22.
        boolean cleared = shareContext.clearToken(getCacheKey());
        if (callback != null) {
            if (cleared) {
                callback.onCompleteSuc(null, null, null);
            } else {
                callback.onFail(22);
            }
        }
    }

    @Override
    public boolean reset() {
        // Drops only the in-memory token; logout also clears the saved one.
        tokenInfo = null;
        return true;
    }

    /**
     * The login server's token for this user, kept for later API calls.
     */
    public void setToken(String accessToken, String openId) {
        tokenInfo = new WxTokenInfo();
        tokenInfo.setAccessToken(accessToken);
        tokenInfo.setOpenId(openId);
        // Saved at once so that a later loadToken finds it; it carries no refresh token, so
        // loadToken reports it without a refresh request.
        shareContext.saveToken(tokenInfo, getCacheKey());
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    /**
     * WeChat's answer to the last authorization or share: 0 done, -2 cancelled, else failed.
     */
    public void handleResponse(BaseResp resp) {
        // An answer that arrives while no callback is pending is dropped.
        if (callback == null) {
            return;
        }
        // Cancellation (-2) is checked first, so it applies to authorization and share answers
        // alike.
        if (resp.errCode == -2) {
            callback.onCancel();
        } else if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // A nonzero errCode and an empty code both count as failed authorization (23).
            if (resp.errCode != 0 || TextUtils.isEmpty(code)) {
                callback.onFail(23);
            } else if (callback.isGetCode()) {
                // For a code login, the token holds only the code and is not saved.
                tokenInfo = new WxTokenInfo();
                tokenInfo.setCode(code);
                callback.onCompleteSuc(tokenInfo, null, null);
            } else {
                get(URL_ACCESS_TOKEN + "?appid=" + appKey + "&secret=" + appSecret + "&code=" + code
                        + "&grant_type=authorization_code", new AuthCallback(this));
            }
        } else if (resp.errCode == 0) {
            // A share answer passes on the current tokenInfo unchanged, which may be null.
            callback.onCompleteSuc(tokenInfo, null, null);
        } else {
            // 10 is the "Share failed" code.
            callback.onFail(10);
        }
    }

    void fetchUserInfo() {
        // tokenInfo must be non-null here; it is saved before the profile request, so it is kept
        // even if that request fails.
        shareContext.saveToken(tokenInfo, getCacheKey());
        get(URL_USER_INFO + "?access_token=" + tokenInfo.getAccessToken() + "&openid=" + tokenInfo.getOpenId(),
                new UserInfoCallback2(this, callback));
    }

    private void get(String url, com.yy.android.sharesdk.http.HttpCallback listener) {
        // Type 4 asks for a text reply, which HttpClient hands to the listener on the main thread.
        HttpClient.getInstance().execute(new HttpRequest(url, "GET", 4, listener));
    }

    /**
     * The token of a WeChat token reply, null when it has no access token.
     */
    static WxTokenInfo parseTokenInfo(WeXinSdkController controller, Object reply) {
        if (reply == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply.toString());
            // A reply without access_token, such as an error object, gives null, and so does text
            // that is not JSON.
            if (TextUtils.isEmpty(json.optString("access_token"))) {
                return null;
            }
            WxTokenInfo token = new WxTokenInfo();
            token.setAccessToken(json.optString("access_token"));
            // optString returns "" for absent fields, so a reply without refresh_token leaves it
            // empty and loadToken will then skip the refresh.
            token.setExpiresIn(json.optString("expires_in"));
            token.setRefreshToken(json.optString("refresh_token"));
            token.setOpenId(json.optString("openid"));
            token.setScope(json.optString("scope"));
            return token;
        } catch (JSONException e) {
            return null;
        }
    }

    static boolean sendText(WeXinSdkController controller, ShareParams params) {
        WXTextObject text = new WXTextObject();
        text.text = params.getText();
        WXMediaMessage message = new WXMediaMessage(text);
        // The description repeats the shared text.
        message.description = params.getText();
        return controller.send(message);
    }

    static boolean sendLocalFile(WeXinSdkController controller, ShareParams params) {
        WXImageObject image = new WXImageObject();
        image.imagePath = params.imagePath;
        WXMediaMessage message = new WXMediaMessage(image);
        // Uses the in-memory bitmap when one is given, otherwise decodes imagePath; a file that
        // cannot be decoded gives a null thumbnail.
        message.thumbData = thumb(params.imageBitmap != null ? params.imageBitmap
                : BitmapFactory.decodeFile(params.imagePath), params);
        return controller.send(message);
    }

    static boolean sendNetUrl(WeXinSdkController controller, ShareParams params) {
        // Downloads on the calling thread; a failed download ends the share with false before
        // anything is sent.
        Bitmap bitmap = BitmapUtil.download(params.imageUrl);
        if (bitmap == null) {
            return false;
        }
        WXImageObject image = new WXImageObject();
        // Sends the full image as bytes at quality 100, without recycling, because the thumbnail
        // is made from the same bitmap on the next line.
        image.imageData = BitmapUtil.bmpToByteArray(bitmap, false, params.compressFormat);
        WXMediaMessage message = new WXMediaMessage(image);
        message.thumbData = thumb(bitmap, params);
        return controller.send(message);
    }

    static boolean sendMedia(WeXinSdkController controller, ShareParams params) {
        WXWebpageObject webpage = new WXWebpageObject();
        // webpageUrl wins, and targetUrl is the fallback when it is null.
        webpage.webpageUrl = params.webpageUrl != null ? params.webpageUrl : params.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = params.getTitle();
        message.description = params.getText();
        // The thumbnail source is the given bitmap first, then imageUrl if isHttpUrl accepts it,
        // and then the local imagePath.
        Bitmap bitmap = params.imageBitmap != null ? params.imageBitmap
                : controller.isHttpUrl(params.imageUrl) ? BitmapUtil.download(params.imageUrl)
                : BitmapFactory.decodeFile(params.imagePath);
        message.thumbData = thumb(bitmap, params);
        return controller.send(message);
    }

    private boolean send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Platform type 200 posts to moments; any other type goes to a chat session.
        req.scene = getPlatformType() == 200 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api != null && api.sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap, ShareParams params) {
        // A null bitmap gives no thumbnail; otherwise a 1080x720 image, for example, becomes a
        // 150x150 copy that is compressed and then recycled.
        return bitmap == null ? null
                : BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true,
                params.compressFormat);
    }
}
