/*
 * Runs after a token request, then replays the original red-packet request with the fresh token.
 * On success it stores the token in RedPacketModel's static token, tokenParams and tokenExpireAt,
 * shared by every instance. It then sends path and body to the model's scheme, host and port with
 * the wrapped callback. On any failure the wrapped callback's onFailure runs instead, so callers
 * see one callback either way.
 */
package com.yy.ourtimes.model.rp;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;

class GenTokenCallback extends HttpCallback<RedPacketModels.RedPacketAuth> {
    final RedPacketModel model;
    final HttpCallback callback;
    final String path;
    final Object body;

    GenTokenCallback(RedPacketModel model, Object respType, String path, Object body, HttpCallback callback) {
        super(respType);
        this.model = model;
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RedPacketModels.RedPacketAuth obj) {
        Logger.info("RedPacketModel", "genToken success, length: %d", obj == null ? 0 : FP.size(obj.token));
        // A null reply counts as failure here.
        if (obj != null && FP.size(obj.token) > 0) {
            RedPacketModel.token = obj.token;
            RedPacketModel.tokenParams.put("token", obj.token);
            // The token counts as valid for tokenValidMillis, 180000 ms, from when the reply
            // arrives, not from when it was requested.
            RedPacketModel.tokenExpireAt = System.currentTimeMillis() + RedPacketModel.tokenValidMillis;
            // tokenParams carries the token as a query parameter, so later requests within the
            // validity window can skip genToken.
            model.httpRequester.sendObjectRequest(model.scheme, model.host, model.port, path, RedPacketModel.tokenParams, body, callback, false);
        } else {
            // No usable token becomes failure code 0 with an empty message on the wrapped
            // callback.
            callback.onFailure(0, "");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("RedPacketModel", "gen token error, code: " + code);
        callback.onFailure(code, msg);
    }
}
