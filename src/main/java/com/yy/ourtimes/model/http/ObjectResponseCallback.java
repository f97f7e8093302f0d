/*
 * Turns response bytes into the type the caller expects and delivers the result, or a
 * RequestError, through the client's main-thread dispatch. A conversion error that carries a
 * RequestException code is mapped to a user-facing message. It may notify the client's error
 * listener and can gain debug detail. Any other conversion failure becomes a generic 10004 error.
 */
package com.yy.ourtimes.model.http;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ReplyCallback;
import com.yy.httpproxy.requester.RequestException;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RequestError;
import com.yy.ourtimes.model.callback.LoginCallback;

import java.util.Map;

class ObjectResponseCallback implements ResponseCallback {
    final NyyHttpClient client;
    final ReplyCallback callback;
    /**
     * The mode at send time. It chooses the 401 message and is passed to the error listener.
     */
    final boolean isAnonymousMode;
    final boolean isNormalMode;
    final RequestInfo requestInfo;
    final String path;
    final Map headers;

    ObjectResponseCallback(NyyHttpClient client, ReplyCallback callback, boolean isAnonymousMode, boolean isNormalMode, RequestInfo requestInfo, String path, Map headers) {
        this.client = client;
        this.callback = callback;
        this.isAnonymousMode = isAnonymousMode;
        this.isNormalMode = isNormalMode;
        this.requestInfo = requestInfo;
        this.path = path;
        this.headers = headers;
    }

    /**
     * The headers parameter holds the response headers and shadows the field, so the token here is
     * read from the response headers.
     */
    @Override
    public void onSuccess(Map<String, String> headers, int httpStatus, byte[] response) {
        try {
            Object result = client.serializer.toObject(callback.responseType, httpStatus, headers, response);
            client.dispatchSuccess(callback, result);
        } catch (RequestException e) {
            // The code comes from the exception, not from httpStatus. Example: 401 in anonymous
            // mode gives the anonymous-login-failed string, and otherwise the forced-logout
            // string.
            int statusCode = e.getCode();
            String message;

            Logger.error("NyyClient", "request exception, code: " + statusCode + ", message: " + e.getMessage());

            if (statusCode == 401) {
                message = isAnonymousMode ? client.context.getString(R.string.anonymous_login_failed) : client.context.getString(R.string.force_logout_auth_failure);
            } else if (statusCode == 404) {
                message = client.context.getString(R.string.warm_content_not_found);
            } else if (statusCode == 505) {
                message = client.context.getString(R.string.force_logout_version_too_old);
            } else if (statusCode == -3) {
                message = client.context.getString(R.string.logout_kick);
            } else if (statusCode == -5) {
                message = client.context.getString(R.string.username_illegal);
            } else if (statusCode == -8) {
                // For -8, -19, -26 and -27, the exception's own message is shown as is.
                message = e.getMessage();
            } else if (statusCode == 10002) {
                message = client.context.getString(R.string.http_error_network);
            } else if (statusCode == -19) {
                message = e.getMessage();
            } else if (statusCode == -20) {
                // -20 only raises the force-logout notification and returns, so neither the error
                // listener nor the request callback is called.
                NotificationCenter.INSTANCE.getObserver(LoginCallback.ForceLogoutModifyPwd.class).onForceLogoutModifyPwd();
                return;
            } else if (statusCode == -26 || statusCode == -27) {
                message = e.getMessage();
            } else {
                message = client.context.getString(R.string.http_error_unknown);
            }

            // The listener sees the plain message, before any debug info is added.
            if (client.errorListener != null && isNormalMode) {
                client.errorListener.onRequestError(statusCode, message, isAnonymousMode);
            }

            // 用于log打印的error信息
            String logError = message.equals(client.context.getString(R.string.http_error_unknown)) ? e.toString() : message;

            String finalMessage;
            // With the extra API error option on, the shown message gains a debug block with the
            // full URL and the exception message.
            if (Config.INSTANCE.isMoreApiError()) {
                StringBuilder sb = new StringBuilder();
                sb.append(message).append("\n").append("------------- Debug Info -------------").append("\n");
                sb.append(requestInfo.getUrl()).append("\n").append(e.getMessage());
                finalMessage = sb.toString();
            } else {
                finalMessage = message;
            }

            RequestError error = new RequestError(statusCode, finalMessage, logError, path);
            error.token = client.extractAuthorization(headers);
            error.isAnonymousMode = isAnonymousMode;
            client.dispatchError(callback, error);
        } catch (Exception e) {
            // Any other exception becomes code 10004 with the generic message, keeping the
            // exception text for logs; the error listener is not notified.
            String exceptionMessage = "serialize exception " + e.getMessage();
            Logger.error("NyyClient", "serialize exception " + e.getMessage(), e);
            RequestError error = new RequestError(10004,
                    client.context.getString(R.string.http_error_unknown), exceptionMessage, path);
            error.token = client.extractAuthorization(headers);
            client.dispatchError(callback, error);
        }
    }

    /**
     * The token comes from the request headers captured at construction, and isAnonymousMode is
     * not set on this error.
     */
    @Override
    public void onError(int httpStatus, String errorMsg) {
        Log.e("NyyClient", "serialize exception");
        RequestError error = new RequestError(httpStatus, errorMsg, null, path);
        error.token = client.extractAuthorization(headers);
        client.dispatchError(callback, error);
    }
}
