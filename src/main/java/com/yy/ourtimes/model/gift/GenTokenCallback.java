/*
 * Completes RookieGiftModel.requestWithToken when the stored token has expired. It takes the new
 * token from the reply, stores it in RookieGiftModel's static token state, and then resends the
 * held path and params to the gift scheme, host and port with tokenParams. If the reply carries no
 * token, the held callback gets the failure instead.
 */
package com.yy.ourtimes.model.gift;

import android.text.TextUtils;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;

class GenTokenCallback extends HttpCallback<RedPacketModels.RedPacketAuth> {
    final RookieGiftModel owner;
    final String path;
    final Object params;
    final HttpCallback callback;

    GenTokenCallback(RookieGiftModel owner, Object type, String path, Object params, HttpCallback callback) {
        super(type);
        this.owner = owner;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RedPacketModels.RedPacketAuth redPacketAuth) {
        Logger.info("RookieGiftModel", "genToken success, length: %d", redPacketAuth == null ? 0 : FP.size(redPacketAuth.token));
        // A null reply and an empty token both become an empty string, which ends in onFailure(0,
        // "") on the held callback.
        String appData = (redPacketAuth == null || FP.size(redPacketAuth.token) <= 0) ? "" : redPacketAuth.token;
        if (!TextUtils.isEmpty(appData) && FP.size(appData) > 0) {
            RookieGiftModel.giftToken = appData;
            RookieGiftModel.tokenParams.put("token", appData);
            // 480000 ms is eight minutes; isTokenExpired reports expiry once the clock passes this
            // mark.
            RookieGiftModel.tokenExpireTime = System.currentTimeMillis() + 480000;
            owner.httpClient.sendObjectRequest(owner.giftScheme, owner.giftHost, owner.giftPort, path, RookieGiftModel.tokenParams, params, callback, false);
        } else {
            callback.onFailure(0, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        Logger.error("RookieGiftModel", "gen token error, code:%d, message:%s", errorCode, error);
        callback.onFailure(errorCode, error);
    }
}
