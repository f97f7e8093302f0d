/*
 * Decides, per login session, whether to draw the daily rookie gift, and tells
 * GiftCallback.RookieGiftCallBack observers which gift layout to show. rearrangeGift either sends
 * a draw request, which RookieGiftCallback answers, or reuses the last status and re-shows the
 * gift cached as JSON in user prefs. Draw requests need a token: requestWithToken fetches one
 * through GenTokenCallback when the static token is empty or past its expiry, and that callback
 * replays the request. Logout resets the token and draw state, so the next session fetches a new
 * token and draws again.
 */
package com.yy.ourtimes.model.gift;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RedPacketModels;
import com.yy.ourtimes.entity.gift.RookieGift;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.RedPacketParams;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DateHelper;
import com.yy.ourtimes.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RookieGiftModel extends LiveModelBase implements LoginCallback.LogoutListener {
    private static final String TAG = "RookieGiftModel";
    /**
     * Eight minutes, 480000 ms, the same span GenTokenCallback adds to the clock when it stores a
     * token.
     */
    private static final long TOKEN_VALIDITY_MS = TimeUnit.MINUTES.toMillis(8);

    @InjectBean
    NyyHttpClient httpClient;
    @InjectBean
    UserModel userModel;
    @InjectBean
    Context context;

    /**
     * Scheme, host and port of the Me HTTPS URL, set in initHosts and read by GenTokenCallback
     * when it replays a request.
     */
    String giftScheme;
    String giftHost;
    int giftPort;

    /**
     * Target of requestWithToken while the stored token is still valid; scheme and host come from
     * the base URL.
     */
    private String rookieScheme;
    private String rookieHost;
    private int rookiePort;

    private String fallbackHost = "172.26.69.14";
    private int fallbackPort = 80;

    /**
     * Changes only through setGiftShown, which can force it to false.
     */
    private boolean giftShown;
    private boolean drawing;
    // status of the last draw: 1 and 2 are rookie users, 3 is a normal user
    int rookieStatus;
    /**
     * 0 until the first successful draw answer and again after resetState; RookieGiftCallback sets
     * it to the time the answer arrived.
     */
    long lastDrawTime = 0;
    /**
     * These fields are static, so all instances share one token. GenTokenCallback writes all
     * three, and resetState clears the token and its expiry.
     */
    static String giftToken;
    static long tokenExpireTime;
    static Map<String, Object> tokenParams = new HashMap<String, Object>();

    /**
     * null means the flag has not yet been read from prefs; the getters load each flag once and
     * then return the cached value.
     */
    private Boolean newbieFlag = null;
    private Boolean normalGiftFlag = null;

    @AfterInject
    private void initHosts() {
        // Android's Uri.getPort returns -1 when the URL names no port, so giftPort can be -1.
        String meHttpsUrl = Config.INSTANCE.getMeHttpsUrl();
        Uri uri = Uri.parse(meHttpsUrl);
        giftScheme = uri.getScheme();
        giftHost = uri.getHost();
        giftPort = uri.getPort();

        String rookieGiftUrl = Config.INSTANCE.getBaseUrl();
        Uri uri0 = Uri.parse(rookieGiftUrl);
        rookieScheme = uri0.getScheme();
        rookieHost = uri0.getHost();
        // The rookie port is the configured server port, like the host.
        rookiePort = Config.INSTANCE.getPort();
    }

    /**
     * Example: status 3 with a draw earlier today sends no request and only notifies
     * rearrangeNormalUserGift. After logout, status 0 makes needDrawGift true, so a new draw is
     * requested.
     */
    public void rearrangeGift() {
        if (needDrawGift(rookieStatus, lastDrawTime)) {
            requestWithToken("/service/webhd/app/newergift/drawGift",
                    null, new RookieGiftCallback(this, RookieGift.class));
        } else {
            //新手或者老用户不抽礼物
            if (rookieStatus == 1 || rookieStatus == 2) {
                // Statuses 1 and 2 get the rookie layout and possibly the cached gift, the same
                // steps as case 2 in RookieGiftCallback.
                setGiftShown(true);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).rearrangeRookieGift();
                showCachedRookieGift();
            } else {
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).rearrangeNormalUserGift();
            }
        }
    }

    /**
     * Does nothing when hasShownRookieGiftToday is true, which covers non-rookie users and gifts
     * received on an earlier day.
     */
    final void showCachedRookieGift() {
        if (!hasShownRookieGiftToday()) {
            RookieGift rookieGift = getCachedRookieGift();
            if (rookieGift != null) {
                Logger.info(TAG, "show cached rookie gift");
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).onDrawRookieGiftSuccess(rookieGift);
            } else {
                Logger.error(TAG, "cache rookie gift json is empty");
            }
        }
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    /**
     * While the highlight-rookie-gift pref is set, giftShown is forced to false whatever value is
     * passed.
     */
    public void setGiftShown(boolean shown) {
        if (PrefsWrapper.UserPrefs.hasHighlightRookieGift(context)) {
            giftShown = false;
        } else {
            giftShown = shown;
        }
    }

    public boolean isGiftShown() {
        return giftShown;
    }

    public boolean isDrawing() {
        return drawing;
    }

    /**
     * Returns false only for statuses 1 to 3 with lastReceiveTime on today's date; any other
     * status, including 0 after a reset, needs a draw.
     */
    private boolean needDrawGift(int userRookieState, long lastReceiveTime) {
        boolean needDraw = true;
        if ((userRookieState == 1 || userRookieState == 2 || userRookieState == 3) && DateHelper.isSameDay(lastReceiveTime)) {
            Logger.info(TAG, "no need to get rookie gift:%d", userRookieState);
            needDraw = false;
        } else {
            Logger.info(TAG, "need draw gift:%d", userRookieState);
        }

        return needDraw;
    }

    /**
     * With an expired token the request is deferred: genToken is posted first, and
     * GenTokenCallback resends uri and req after it stores the new token.
     */
    private void requestWithToken(final String uri, final Object req, final HttpCallback callback) {
        if (isTokenExpired()) {
            RedPacketParams.UidLidParams tokenReq = new RedPacketParams.UidLidParams(getUserId(), "");
            httpClient.postObject("/pay/genToken4RedEnvelope", tokenReq, new GenTokenCallback(this, RedPacketModels.RedPacketAuth.class, uri, req, callback));
            return;
        }
        httpClient.sendObjectRequest(rookieScheme, rookieHost, rookiePort, uri, tokenParams, req, callback, false);
    }

    public boolean isRookieUser() {
        return rookieStatus == 1 || rookieStatus == 2;
    }

    /**
     * Defaults to true. A gift is re-shown only when the user is a rookie, the cached gift was
     * received today, and its show time is not today.
     */
    public boolean hasShownRookieGiftToday() {
        boolean hasShown = true;
        if (isRookieUser()) {
            RookieGift gift = getCachedRookieGift();
            if (gift != null) {
                long receiveTime = gift.getReceiveTime();
                long showTime = gift.getShowTime();
                if (DateHelper.isSameDay(receiveTime)) {
                    hasShown = DateHelper.isSameDay(showTime);
                    Logger.info(TAG, "hasShownRookieGiftToday, received gift today, has show today:%b", hasShown);
                } else {
                    Logger.info(TAG, "hasShownRookieGiftToday, received gift the other day");
                }
            } else {
                Logger.info(TAG, "hasShownRookieGiftToday, cached gift is null");
            }
        } else {
            Logger.info(TAG, "hasShownRookieGiftToday not rookie user");
        }

        return hasShown;
    }

    @Nullable
    public RookieGift getCachedRookieGift() {
        // A null or empty JSON string yields null; otherwise GsonHelper rebuilds the gift from the
        // cached JSON.
        String cachedJson = PrefsWrapper.UserPrefs.getReceivedRookieGiftJson(context);
        if (!TextUtils.isEmpty(cachedJson)) {
            RookieGift gift = GsonHelper.fromJson(cachedJson, RookieGift.class);
            return gift;
        }
        return null;
    }

    /**
     * Passing null stores an empty string, which getCachedRookieGift then reports as no cached
     * gift.
     */
    public void cacheRookieGift(RookieGift rookieGift) {
        if (rookieGift != null) {
            String jsonStr = GsonHelper.toJson(rookieGift);
            PrefsWrapper.UserPrefs.setReceivedRookieGiftJson(context, jsonStr);
        } else {
            PrefsWrapper.UserPrefs.setReceivedRookieGiftJson(context, "");
        }
    }

    /**
     * The device-level flag is read from AppPreferences once; clearNormalGiftFlag updates both the
     * cached value and the stored pref.
     */
    public boolean isNormalGiftFlag() {
        if (normalGiftFlag == null) {
            normalGiftFlag = AppPreferences.getIsDeviceFirstSendRookieGift(context);
        }
        return normalGiftFlag;
    }

    public void clearNormalGiftFlag() {
        this.normalGiftFlag = false;
        AppPreferences.setIsDeviceFirstSendRookieGift(context);
    }

    /**
     * Same lazy pattern as isNormalGiftFlag, but backed by user prefs.
     */
    public boolean isNewbieFlag() {
        if (newbieFlag == null) {
            newbieFlag = PrefsWrapper.UserPrefs.isFirstTimeSendRookieGift(context);
        }
        return newbieFlag;
    }

    public void clearNewbieFlag() {
        this.newbieFlag = false;
        PrefsWrapper.UserPrefs.clearFirstTimeSendRookieGift(context);
    }

    /**
     * After resetState the expiry is 0 and the token is empty, so the next request always fetches
     * a new token first.
     */
    private boolean isTokenExpired() {
        return System.currentTimeMillis() > tokenExpireTime || TextUtils.isEmpty(giftToken);
    }

    private long getUserId() {
        return LoginSessionManager.getInstance().getUid();
    }

    /**
     * Clears the token, expiry, status, draw time and newbieFlag; with status 0 the next
     * rearrangeGift draws again.
     */
    private void resetState() {
        this.giftToken = "";
        this.tokenExpireTime = 0;
        this.rookieStatus = 0;
        this.lastDrawTime = 0;
        this.newbieFlag = null;
    }

    @Override
    public void onUserLogout() {
        resetState();
    }

    @Override
    public void onForceLogout() {
        resetState();
    }


}
