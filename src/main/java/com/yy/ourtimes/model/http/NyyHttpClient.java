/*
 * Entry point for server calls and the push channel. A request first passes an anonymous-mode
 * whitelist check and a network check. It then gets a serialized body and a fixed set of identity
 * headers, and is handed to LocalHttpRequester with a response callback. Results come back through
 * dispatchSuccess or dispatchError, which deliver on the main thread. The same object owns the
 * PushClient: it subscribes to default paths at construction, relays connect and disconnect to
 * registered listeners, and forwards topic subscriptions. Login callbacks keep clientUid current
 * and NetworkChangeListener keeps networkType current; both are read whenever headers are built.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.network.NetworkMonitor;
import com.yy.httpproxy.PushClient;
import com.yy.httpproxy.PushConfig;
import com.yy.httpproxy.ReplyCallback;
import com.yy.httpproxy.component.DefaultComponent;
import com.yy.httpproxy.connect.ConnectionCallback;
import com.yy.httpproxy.log.LogHandler;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RequestError;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.request.TopicRequest;
import com.yy.ourtimes.session.LoginStore;
import com.yy.ourtimes.util.AppInfoUtil;
import com.yy.ourtimes.util.PathWhiteList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * http 客户端
 */
public class NyyHttpClient implements
        ConnectionCallback,
        LoginCallback.Login, LoginCallback.LogoutListener {

    /**
     * Set through setErrorListener. ObjectResponseCallback notifies it only for requests sent with
     * isNormal true.
     */
    RequestErrorListener errorListener;

    /**
     * Receives the mapped code and user message after a converted response fails, plus whether the
     * request was sent in anonymous mode.
     */
    public interface RequestErrorListener {
        public void onRequestError(int code, String msg, boolean isAnonymous);
    }

    private final String logTag = "NyyClient";

    final Context context;
    private final String host = Config.INSTANCE.getHost();
    private final int port = Config.INSTANCE.getPort();
    private final String scheme = "http";
    private final String appId = "100001";
    private String clientVersion = "1.0";
    private final String httpMethod = "POST";

    public interface PushConnectionListener {
        public void onPushConnect();

        public void onPushDisconnect();
    }

    private LocalHttpRequester requester;

    private final PushHandler pushListenerRegistry;

    private final PushClient pushClient;

    private final String pushId;

    private final String defaultClientUid = "0";

    JsonConverter serializer = new JsonConverter();
    /**
     * Thread id of the main looper. dispatchSuccess and dispatchError compare against it to choose
     * between calling back inline and posting to mainHandler.
     */
    private long mainThreadId = Looper.getMainLooper().getThread().getId();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A HashSet, so adding the same listener twice has no effect and the notification order is
     * unspecified. Nothing here removes listeners.
     */
    private Set<PushConnectionListener> pushListeners = new HashSet<>();

    /**
     * Starts at the default 0, switches to the session uid on login, and is sent as X-Client-Uid.
     */
    private String clientUid = defaultClientUid;

    /**
     * Written by NetworkTypeTask and NetworkChangeListener. It stays UNKNOWN until the first
     * lookup after a connect has finished.
     */
    String networkType = "UNKNOWN";

    /**
     * The push config is fully set, including this object as connection callback, before
     * PushClient is built from it. pushId is read afterwards so that later headers can carry it.
     * Next come subscriptions to the direct-push path and, through sendPushRequest, the broadcast
     * path. Registration for network changes happens last.
     */
    public NyyHttpClient(Context context) {
        this.context = context;
        requester = new LocalHttpRequester(context);
        clientVersion = AppInfoUtil.getVersionName(context);

        this.pushListenerRegistry = new PushHandler();

        PushConfig config = new PushConfig(context);
        config.setServerUrl(Config.INSTANCE.getWsUrl());
        config.setPushCallback(pushListenerRegistry);
        config.setLoggerClass(PushLogger.class);
        config.setComponent(new DefaultComponent());
        config.setConnectionCallback(this);

        pushClient = new PushClient(config);
        pushId = config.getPushId();
        pushClient.subscribe("/ourtimes/pushById");
        sendPushRequest("/ourtimes/pushAll");

        NetworkMonitor.addMonitor(context, new NetworkChangeListener(this, context));
    }

    /**
     * A full login and a login with unfilled base info both switch requests to the session uid.
     */
    @Override
    public void onLoginSuccess() {
        clientUid = String.valueOf(LoginSessionManager.getInstance().getUid());
    }

    /**
     * A failed login, a user logout and a forced logout all reset the uid header to the default.
     */
    @Override
    public void onLoginFailed(int errorCode, String message) {
        clientUid = defaultClientUid;
    }

    @Override
    public void onBaseInfoNotFilled() {
        clientUid = String.valueOf(LoginSessionManager.getInstance().getUid());
    }

    @Override
    public void onUserLogout() {
        clientUid = defaultClientUid;
    }

    @Override
    public void onForceLogout() {
        clientUid = defaultClientUid;
    }

    /**
     * Levels up to 4 become debug logs, and 5 and 6 become errors with the exception. Anything
     * above 6 is dropped.
     */
    public static class PushLogger implements LogHandler {
        @Override
        public void log(int level, String message, Throwable exception) {
            if (level <= 4) {
                Logger.debug("PushLogger", message);
            } else if (level <= 6) {
                Logger.error("PushLogger", message, exception);
            }
        }
    }


    public void registerPushListener(PushMessageListener listener) {
        pushListenerRegistry.addListener(listener);
    }

    public void setErrorListener(RequestErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void addConnectionListener(PushConnectionListener listener) {
        pushListeners.add(listener);
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * @param type push path, or a topic starting with "u_live_data"
     */
    public void sendPushRequest(String type) {
        // Topics with the u_live_data prefix go through subscribeTopic. Any other string is
        // treated as a push path, like the default paths subscribed in the constructor.
        if (type.startsWith("u_live_data")) {
            pushClient.subscribeTopic(type);
        } else {
            pushClient.subscribe(type);
        }
    }

    /**
     * Subscribes by sending a request to the push server. The reply callback is null, so the
     * outcome is not observed.
     */
    public void subscribeBroadcast(String channelId) {
        TopicRequest topicRequest = new TopicRequest();
        topicRequest.topic = channelId;

        pushClient.request("/subscribeBroadcast", topicRequest, null);
    }

    /**
     * Drops the local topic subscription first, then tells the server, again without waiting for a
     * reply.
     */
    public void unsubscribeBroadcast(String channelId) {
        pushClient.unsubscribeTopic(channelId);

        TopicRequest topicRequest = new TopicRequest();
        topicRequest.topic = channelId;

        pushClient.request("/unsubscribeBroadcast", topicRequest, null);
    }

    /**
     * Uses the configured host and port, plain http and no params. The reply is converted to an
     * object by ObjectResponseCallback.
     */
    public void postObject(String apiUrl, Object requestBody, ReplyCallback requestCallback) {
        sendObjectRequest(scheme, host, port, apiUrl, null, requestBody, requestCallback, true);
    }

    /**
     * Same route as postObject, but the reply comes back as a raw UTF-8 string through
     * BinaryResponseCallback.
     */
    public void postString(String apiUrl, String requestBody, ReplyCallback requestCallback) {
        sendStringRequest(scheme, host, port, apiUrl, null, requestBody, requestCallback, true);
    }

    /**
     * Builds a fresh map for every request. In anonymous mode the X-Authorization token comes from
     * LoginStore. Otherwise it is the encrypted last login info, a comma, then the icon URL.
     * X-Anonymous-User is 1 or 0 to match the same mode.
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        String token = Config.INSTANCE.isAnonymous() ? LoginStore.getInstance(context).getToken() :
                LoginSessionManager.getInstance().encryptLastLoginInfo() + "," + LoginSessionManager.getInstance().getIconUrl();
        headers.put("User-Agent", "Mobile/android");
        headers.put("X-Authorization", token);
        headers.put("X-Client", "Android");
        headers.put("X-Client-Ver", clientVersion);
        headers.put("X-Locale", Locale.getDefault().toString());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("X-PushId", pushId);
        headers.put("X-Client-Uid", clientUid);
        headers.put("X-Client-Net", networkType);
        headers.put("X-Anonymous-User", Config.INSTANCE.isAnonymous() ? "1" : "0");

        return headers;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void sendRequest(String scheme, final String host, final int port,
                            final String url, final String appId,
                            Map<String, Object> params, Object body,
                            final ReplyCallback requestCallback, boolean isNormal) {

        // In anonymous mode, a path outside the whitelist returns here without calling the
        // callback, so the caller gets neither success nor error.
        if (Config.INSTANCE.isAnonymous() && !PathWhiteList.isWhiteListed(url)) {
            Logger.warn(logTag, "anonymous mode, skip request, url: %s", url); 
            return;
        }
        // Captured at send time, so the response callback reports the mode the request was made
        // in.
        boolean isAnonymous = Config.INSTANCE.isAnonymous();

        // With no network, the callback gets error 10001 through dispatchError and nothing is
        // sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestError error = new RequestError(10001, context.getString(R.string.http_error_no_network), null, url);
            dispatchError(requestCallback, error);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.setAppId(appId);
            requestParams.setParams(params);
            requestParams.setBody(body);

            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setScheme(scheme);
            requestInfo.setBody(serializer.toBinary(url, requestParams));

            // The response callback keeps this same map, so its onError path can read the
            // X-Authorization token from it.
            Map<String, String> headers = buildHeaders();

            requestInfo.setHeaders(headers);
            requestInfo.setHost(host);
            requestInfo.setPath(url);
            requestInfo.setPort(port);
            requestInfo.setMethod(httpMethod);

            long startTime = System.currentTimeMillis();

            requester.sendRequest(requestInfo, new ObjectResponseCallback(this, requestCallback, isAnonymous, isNormal, requestInfo, url, headers));
        }
    }

    public void sendObjectRequest(String scheme, final String host, final int port,
                                  final String url, Map<String, Object> params, Object body,
                                  final ReplyCallback requestCallback, boolean isNormal) {
        sendRequest(scheme, host, port, url, appId, params, body, requestCallback, isNormal);
    }

    /**
     * Repeats the whitelist and network checks from sendRequest. It then encodes the params and
     * string body with encodeParams and uses BinaryResponseCallback, so replies are not converted
     * to objects.
     */
    public void sendStringRequest(String scheme, final String host, final int port, final String url, Map<String, Object> params,
                                  String body, final ReplyCallback requestCallback, boolean isNormal) {
        if (Config.INSTANCE.isAnonymous() && !PathWhiteList.isWhiteListed(url)) {
            Logger.warn(logTag, "anonymous mode, skip request, url: %s", url);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            RequestError error = new RequestError(10001, context.getString(R.string.http_error_no_network), null, url);
            dispatchError(requestCallback, error);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.setAppId(appId);
            requestParams.setParams(params);
            requestParams.setBody(body);

            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setScheme(scheme);
            requestInfo.setBody(serializer.encodeParams(url, params, appId, body));

            Map<String, String> headers = buildHeaders();

            requestInfo.setHeaders(headers);
            requestInfo.setHost(host);
            requestInfo.setPath(url);
            requestInfo.setPort(port);
            requestInfo.setMethod(httpMethod);

            long startTime = System.currentTimeMillis();

            requester.sendRequest(requestInfo, new BinaryResponseCallback(this, requestCallback, url, headers));
        }
    }

    /**
     * Runs the callback inline when already on the main thread, and otherwise posts a
     * SuccessDispatchRunnable. Either way, callers receive results on the main thread.
     */
    void dispatchSuccess(ReplyCallback callback, Object response) {
        if (Thread.currentThread().getId() == mainThreadId) {
            callback.onSuccess(response);
        } else {
            mainHandler.post(new SuccessDispatchRunnable(this, callback, response));
        }
    }

    /**
     * Falls back to the display message when no log message is set, and logs with the token
     * masked. It then delivers statusCode and displayError on the main thread, as dispatchSuccess
     * does. logError and the token are used only for logging.
     */
    void dispatchError(ReplyCallback requestCallback, RequestError response) {
        if (TextUtils.isEmpty(response.logError)) {
            response.logError = response.displayError;
        }

        // 不输出 token 明文
        Logger.error(logTag, "is normal mode:%b, auth:%s, request failed, url:%s, current time:%d, error:%s",
                response.isAnonymousMode, TextUtils.isEmpty(response.token) ? "" : "***", response.url,
                System.currentTimeMillis(), response.logError);

        if (Thread.currentThread().getId() == mainThreadId) {
            requestCallback.onError(response.statusCode, response.displayError);
        } else {
            mainHandler.post(new ErrorDispatchRunnable(this, requestCallback, response));
        }
    }

    /**
     * Returns null when there is no X-Authorization entry; the map itself must not be null.
     */
    String extractAuthorization(Map<String, String> headers) {
        return headers.get("X-Authorization");
    }


    /**
     * Push connection callback that forwards to each registered PushConnectionListener.
     */
    @Override
    public void onConnect(String authString) {
        Logger.info(logTag, "on push connect uid " + authString);

        for (PushConnectionListener listener : pushListeners) {
            listener.onPushConnect();
        }
    }

    @Override
    public void onDisconnect() {
        Logger.info(logTag, "on push disconnect");

        for (PushConnectionListener listener : pushListeners) {
            listener.onPushDisconnect();
        }
    }

    public void sendPushEvent(String data) {
        pushClient.reportStats("push:" + data, 1, 0, 0);
    }
}
