/*
 * Sends revenue-service requests through LocalHttpRequester, fetching a token from the backend
 * first when the shared token is missing or has reached its expiry time. request is the entry
 * point: it either calls doRequest at once or posts to the token path with a
 * GenTokenResponseHandler that keeps the path, body, cmd and callback for later. doRequest wraps
 * the token, cmd and body in RequestParams and encodes them with RevenueConverter. It hands the
 * reply to a RevenueResponseCallback, and notifySuccess and notifyFailure move results onto the
 * main thread. The token fields are static, so every instance of every subclass shares one token,
 * and login events clear it.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.httpproxy.requester.RequestException;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RequestError;
import com.yy.ourtimes.entity.UidToken;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.request.PayParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the revenue (gift and pay) service. Every request carries a token that is fetched from
 * the backend first when there is none or it has expired; replies are the whole JSON object with
 * its own "result" field, delivered on the main thread.
 */
public abstract class BaseRevenueClient implements LoginCallback.Login {

    private static final String TAG = "BaseRevenueClient";
    private static final String GEN_TOKEN_PATH = "/pay/genToken";

    public interface RevenueErrorListener {
        void onRequestError(int code, String msg);
    }

    /**
     * Shared by all instances; sTokenExpireTime is a wall-clock time in milliseconds, compared
     * with System.currentTimeMillis().
     */
    static String sToken;
    static long sTokenExpireTime;

    final Context context;
    final ResponseSerializer codec = new RevenueConverter();
    RevenueErrorListener listener;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    long tokenTtlMillis = 30 * 60 * 1000L;

    /**
     * Must be injected before request is called, because both the token fetch and doRequest use
     * it.
     */
    @InjectBean
    NyyHttpClient httpClient;

    private final LocalHttpRequester requester;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String appId = "21";

    public BaseRevenueClient(Context context) {
        this.context = context;
        requester = new LocalHttpRequester(context);
    }

    public void setListener(RevenueErrorListener listener) {
        this.listener = listener;
    }

    public void request(String path, Object body, int cmd, HttpCallback callback) {
        // A token is fetched when it is null or empty, or when now >= sTokenExpireTime. After
        // clearToken the token is null and the expiry is 0, so the next call always fetches. The
        // original request is not sent here; the handler receives everything needed to send it.
        if (sToken == null || sToken.length() == 0 || System.currentTimeMillis() >= sTokenExpireTime) {
            httpClient.postObject(GEN_TOKEN_PATH, new PayParams.UserParams(),
                    new GenTokenResponseHandler(this, UidToken.class, path, body, cmd, callback));
            return;
        }
        doRequest(path, body, cmd, callback);
    }

    void doRequest(String path, Object body, int cmd, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The token is read at call time and is also passed to RevenueResponseCallback below, so
        // the callback knows which token this request used.
        params.put("token", sToken);
        params.put("cmd", cmd);
        RequestParams requestParams = new RequestParams();
        requestParams.setAppId(appId);
        requestParams.setParams(params);
        requestParams.setBody(body);

        RequestInfo info = new RequestInfo();
        info.setScheme("http");
        info.setHost(Config.INSTANCE.getHost());
        info.setPort(Config.INSTANCE.getPort());
        info.setPath(path);
        info.setMethod("POST");
        info.setHeaders(httpClient.buildHeaders());
        // The encoded RequestParams become the raw body, sent with the backend's usual headers
        // from buildHeaders.
        info.setBody(codec.toBinary(path, requestParams));
        Logger.info(TAG, "request %s, cmd: %d", path, cmd);
        requester.sendRequest(info, new RevenueResponseCallback(this, callback, info, path, sToken));
    }

    void notifySuccess(HttpCallback callback, Object result) {
        mainHandler.post(new SuccessRunnable(this, callback, result));
    }

    void notifyFailure(HttpCallback callback, RequestError error) {
        Logger.error(TAG, "request failed, url: %s, code: %d, error: %s", error.url, error.statusCode, error.logError);
        // Posting to the main-looper handler makes the callback run on the UI thread whatever
        // thread reported the error.
        mainHandler.post(new ErrorRunnable(this, callback, error));
    }

    /**
     * Setting the expiry to 0 makes the check in request true on the next call even if a token
     * were set without an expiry.
     */
    void clearToken() {
        sToken = null;
        sTokenExpireTime = 0;
    }

    @Override
    public void onLoginSuccess() {
        // the token belongs to the previous user
        clearToken();
    }

    @Override
    public void onBaseInfoNotFilled() {
        // Clears the token as onLoginSuccess does; onLoginFailed leaves it untouched.
        clearToken();
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
    }

    /**
     * Form encoding as JsonConverter; the reply is the object itself (no code/msg/data envelope).
     */
    static class RevenueConverter extends JsonConverter {
        private final Gson gson = new Gson();
        private final JsonParser parser = new JsonParser();

        /**
         * A 401 gets its own code, so callers can tell an authorisation failure apart. Any other
         * status except 200 maps to ERROR_CODE_10004. Decoding or parsing errors are wrapped with
         * the HTTP status as their code. `to` may be a Class or a general Type such as a generic
         * type, and the matching Gson overload is chosen by instanceof.
         */
        @Override
        public Object toObject(Object to, int statusCode, Map<String, String> headers, byte[] responses) throws RequestException {
            if (statusCode == 401) {
                throw new RequestException(null, ResultCodes.CODE_MINUS_401, "");
            }
            if (statusCode != 200) {
                throw new RequestException(null, ResultCodes.ERROR_CODE_10004, "");
            }
            try {
                String result = new String(responses, "UTF-8");
                return to instanceof Class ? gson.fromJson(parser.parse(result), (Class) to) : gson.fromJson(parser.parse(result), (Type) to);
            } catch (Exception e) {
                throw new RequestException(e, statusCode, "");
            }
        }
    }
}
