/*
 * Finishes the token step of a revenue request by holding the pending request's path, body, id and
 * callback. With a usable token it stores the token and its expiry in static fields shared by
 * every BaseRevenueClient, then sends the pending request through doRequest. Any failure becomes a
 * RequestError for the pending callback, and the request is not sent.
 */
package com.yy.ourtimes.model.http;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RequestError;
import com.yy.ourtimes.entity.UidToken;

/**
 * Stores a newly generated token in {@link BaseRevenueClient} and then
 * performs the pending request.
 */
class GenTokenResponseHandler extends HttpCallback<UidToken> {

    final BaseRevenueClient owner;
    final String requestPath;
    final Object requestBody;
    final int requestId;
    final HttpCallback callback;

    GenTokenResponseHandler(BaseRevenueClient client, Object typeRef, String path, Object data, int id, HttpCallback c) {
        super(typeRef);
        owner = client;
        requestPath = path;
        requestBody = data;
        requestId = id;
        callback = c;
    }

    @Override
    public void onSuccess(final UidToken uidToken) {
        Logger.info("BaseRevenueClient", "genToken success, length: %d", uidToken == null ? 0 : FP.size(uidToken.token));
        // A null reply or an empty token counts as a failure with code 0 and an empty message.
        if (uidToken == null || FP.size(uidToken.token) <= 0) {
            onFailure(0, "");
            return;
        }
        BaseRevenueClient.sToken = uidToken.token;
        // Expiry is counted from receipt: with a ttl of 600000 ms, a token stored at time T
        // expires at T + 600000.
        BaseRevenueClient.sTokenExpireTime = System.currentTimeMillis() + owner.tokenTtlMillis;
        owner.doRequest(requestPath, requestBody, requestId, callback);
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.error("BaseRevenueClient", "gen token error");
        RequestError error = new RequestError(i, s, null, requestPath);
        owner.notifyFailure(callback, error);
    }
}
