/*
 * Turns a raw revenue reply into a callback result. onSuccess decodes the bytes with the owner's
 * codec into the callback's type and passes the object to notifySuccess; decoding failures and
 * transport errors become a RequestError passed to notifyFailure. A RequestException from the
 * codec is mapped to a user-facing message and shown to the owner's listener. When the config asks
 * for it, that message also gets the request's debug info, and the error records the token that
 * was used.
 */
package com.yy.ourtimes.model.http;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.httpproxy.requester.RequestException;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RequestError;

import java.util.Map;

/**
 * Converts a revenue response with the client's codec and reports the result
 * or a {@link RequestError} through {@link BaseRevenueClient}.
 */
class RevenueResponseCallback implements ResponseCallback {
    final BaseRevenueClient owner;
    final HttpCallback callback;
    final RequestInfo requestInfo;
    final String requestPath;
    final String token;

    RevenueResponseCallback(BaseRevenueClient client, HttpCallback c, RequestInfo info, String p, String t) {
        owner = client;
        callback = c;
        requestInfo = info;
        requestPath = p;
        token = t;
    }

    @Override
    public void onSuccess(Map<String, String> map, int i, byte[] bytes) {
        try {
            Object result = owner.codec.toObject(callback.type, i, map, bytes);
            owner.notifySuccess(callback, result);
        } catch (RequestException e) {
            int code = e.getCode();
            Logger.error("BaseRevenueClient", "request exception, code: " + code + ", message: " + e.getMessage());

            // encapsulate the low-level message a little
            String displayErrorMessage;
            if (code == ResultCodes.CODE_MINUS_401) {
                // The token is cleared on -401 before the listener or the callback is told.
                owner.clearToken();
                displayErrorMessage = owner.context.getString(R.string.force_logout_auth_failure);
            } else if (code == ResultCodes.ERROR_CODE_10002) {
                displayErrorMessage = owner.context.getString(R.string.http_error_network);
            } else {
                displayErrorMessage = owner.context.getString(R.string.http_error_unknown);
            }

            // call listener
            if (owner.listener != null) {
                owner.listener.onRequestError(code, displayErrorMessage);
            }

            // unknown errors report the exception itself
            String detailErrorMessage = null;
            // The detail is e.toString() only when the unknown-error text was chosen, which keeps
            // the exception class and message; for -401 and 10002 it repeats the display text.
            if (displayErrorMessage.equals(owner.context.getString(R.string.http_error_unknown))) {
                detailErrorMessage = e.toString();
            } else {
                detailErrorMessage = displayErrorMessage;
            }

            // detailed error info when enabled in the config
            if (Config.INSTANCE.isMoreApiError()) {
                displayErrorMessage += "\n------------- Debug Info -------------\n"
                        + requestInfo.getDebugInfo() + "\n" + e.getMessage();
            }

            // err report
            RequestError error = new RequestError(code, displayErrorMessage, detailErrorMessage, requestPath);
            error.token = token;
            owner.notifyFailure(callback, error);
        } catch (Exception e) {
            String detailErrorMessage;
            detailErrorMessage = e.getMessage();
            detailErrorMessage = "serialize exception " + detailErrorMessage;
            Logger.error("BaseRevenueClient", detailErrorMessage, e);
            String displayErrorMessage = owner.context.getString(R.string.http_error_unknown);
            // Other exceptions, such as a codec failure, use the HTTP status i as the error code
            // and always show the unknown-error text.
            RequestError error = new RequestError(i, displayErrorMessage, detailErrorMessage, requestPath);
            owner.notifyFailure(callback, error);
        }
    }

    @Override
    public void onError(int i, String s) {
        Logger.error("BaseRevenueClient", "serialize exception");
        RequestError error = new RequestError(i, s, null, requestPath);
        owner.notifyFailure(callback, error);
    }
}
