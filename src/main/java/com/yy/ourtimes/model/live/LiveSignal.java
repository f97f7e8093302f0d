/*
 * Drives the signal connection for the live room: login state is held in loginToken and loginRes,
 * and hasSession is true only while both are set. Protocol events arrive through onEvent and are
 * passed to dispatchEvent, which routes each event type to a handler and reports results to a
 * single SignalListener. Handling another terminal's login is a two-step handshake in which the
 * server event and a caller's resumeKick can come in either order, and the kick request is sent
 * once both have happened. The instance also registers itself with AppStatus so the protocol layer
 * learns of foreground and background changes.
 */
package com.yy.ourtimes.model.live;

import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.IProtoMgr;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.session.LoginStore;
import com.yy.ourtimes.statistics.StatisticsReporter;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Logs in to the signal service in three steps: fetch a token over HTTP, decode it, then send a
 * uid login carrying the hex form. Incoming events are parsed on a background thread.
 */
public class LiveSignal extends YYHandler implements AppStatus.AppStatusListener {
    private static final String LOG_TAG = "LiveSignal";

    private final Executor executor;
    private long loginStartTime;
    private NyyHttpClient httpClient;
    /**
     * Package-private so TokenCallback can store the fetched token before calling loginWithToken.
     */
    byte[] loginToken;
    String tokenString;

    private ProtoEvent.ProtoEvtLoginRes loginRes = null;

    private SignalListener listener;
    /**
     * Set by resumeKick; when true, the next other-terminal login event sends the kick at once.
     */
    private boolean kickPending;
    /**
     * Last other-terminal login event, held until resumeKick sends it or cancelKick drops it.
     */
    private ProtoMessages.KickTermsResponse pendingKick;

    public LiveSignal(NyyHttpClient httpClient) {
        executor = Executors.newSingleThreadExecutor();
        this.httpClient = httpClient;
        AppStatus.INSTANCE.addListener(this);
    }

    /**
     * Clears the previous token and result first, so hasSession stays false until the new login
     * finishes. The rest of the flow runs in TokenCallback.
     */
    public synchronized void login() {
        Logger.info(LOG_TAG, "login signal");

        loginToken = null;
        loginRes = null;

        requestToken();
    }

    private void requestToken() {
        LiveRoomRequests.TokenRequest request = new LiveRoomRequests.TokenRequest();
        request.uid = getLoginUid();
        // 24 * 60 * 60 = 86400.
        request.ttl = 24 * 60 * 60;
        request.tokenType = "LIVE";

        Logger.info(LOG_TAG, "request token, uid: %d", request.uid);
        httpClient.postObject("/app/genToken", request, new TokenCallback(this, String.class));
    }

    /**
     * Sends the token that TokenCallback stored in loginToken.
     */
    final void loginWithToken() {
        sendLoginRequest(loginToken);
    }

    /**
     * A null token is reported to the listener as a failure with code 0 and an empty message.
     * Otherwise the token is sent in hex form with the login uid. A non-zero send code is recorded
     * in statistics and reported as a failure; a zero code only means the request went out, and
     * the real result arrives later as an event handled by onLoginResult.
     */
    public synchronized void sendLoginRequest(byte[] loginToken) {

        if (loginToken == null) {
            loginFailedNoToken();
            return;
        }

        this.loginToken = loginToken;
        String tokenHex = LiveTokenUtil.toHex(loginToken);

        // Start time for reportLoginDuration, which measures until the success event arrives.
        loginStartTime = System.currentTimeMillis();
        ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(getLoginUid(), tokenHex);

        int err = IProtoMgr.instance().sendRequest(req.getBytes());
        Logger.info(LOG_TAG, "login ap: %d", err);

        if (err != 0) {
            reportLoginFailure(err);
            notifyLoginFailed(err, String.valueOf(err));
        }
    }

    /**
     * Sent once after each successful login, from onLoginResult.
     */
    public void sendHeartbeat() {
        ProtoRequests.CheckTermsRequest request = new ProtoRequests.CheckTermsRequest();
        IProtoMgr.instance().sendRequest(request.toBytes());
    }

    /**
     * Every event goes to a single worker thread, so events are handled one at a time and in order.
     */
    @YYHandler.MessageHandler(message = 1)
    public void onEvent(final byte[] bytes) {
        executor.execute(new SignalEventTask(this, bytes));
    }

    /**
     * Runs on the single executor thread, locked against login and the kick methods. Only the
     * event header is parsed here to read the type; each handler parses the full bytes again into
     * its own message type. Two types are accepted without action, and any other is logged as a
     * warning.
     */
    final synchronized void dispatchEvent(byte[] bytes) {
        ProtoEvent.ProtoEventBase eventBase = new ProtoEvent.ProtoEventBase();
        eventBase.unmarshal(bytes);

        switch (eventBase.eventType) {
            case 1:
                onLoginResult(bytes);
                break;
            case 2:
                Logger.info(LOG_TAG, "on ap logout");
                clearSession();
                break;
            case 3:
                onForceOut(bytes);
                break;
            case 7:
                onKickOther(bytes);
                break;
            case 8:
                onOtherTermsLogin(bytes);
                break;
            case 502:
                break;
            case 512:
                break;
            default:
                Logger.warn(LOG_TAG, "LiveActivity::Signal_Handler: Not care eventType:" + eventBase.eventType);
                break;
        }
    }

    private void onKickOther(byte[] bytes) {
        ProtoMessages.TermsCheckResponse response = new ProtoMessages.TermsCheckResponse();
        response.unmarshal(bytes);

        Logger.info(LOG_TAG, "onKickOther res:%d,succTerms:%s,failedTerms:%s ", response.errCode, response.succeededTerms, response.failedTerms);
    }

    /**
     * Stores the event, then sends the kick at once when resumeKick has already been called;
     * otherwise it waits for resumeKick.
     */
    private void onOtherTermsLogin(byte[] bytes) {
        ProtoMessages.KickTermsResponse kickTermsResponse = new ProtoMessages.KickTermsResponse();
        kickTermsResponse.unmarshal(bytes);

        pendingKick = kickTermsResponse;
        if (kickPending) {
            kickOtherTerms(kickTermsResponse);
        }
        Logger.info(LOG_TAG, "onOtherTermsLogin,data:%s", kickTermsResponse.otherTerminals);
    }

    /**
     * Clears the session before telling the listener, so hasSession is already false inside
     * onSignalKicked.
     */
    private void onForceOut(byte[] bytes) {
        ProtoMessages.LoginResponse forceoutInfo = new ProtoMessages.LoginResponse();
        forceoutInfo.unmarshal(bytes);
        Logger.info(LOG_TAG, "on ap force out, reason: %d, %s", forceoutInfo.reasonCode, forceoutInfo.reasonText);
        clearSession();

        if (listener != null) {
            listener.onSignalKicked();
        }
    }

    /**
     * ap登录结果.
     */
    private void onLoginResult(byte[] bytes) {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(bytes);
        Logger.info(LOG_TAG, "[app login] on login res: %d", res.res);
        // Only a result of 200 counts as success. It stores the result, which makes hasSession
        // true together with the token. Any other result is passed to the listener with the
        // description, and the client then logs out.
        if (res.res == 200) {
            loginRes = res;

            sendHeartbeat();
            reportLoginDuration();
            notifyLoginSuccess();
        } else {
            if (listener != null) {
                listener.onSignalLoginFailed(res.res, Arrays.toString(res.udbDescription));
            }

            logout();
        }
    }

    /**
     * Marks the kick as wanted and sends it now when the other-terminal event has already arrived.
     */
    public synchronized void resumeKick() {
        kickPending = true;
        if (pendingKick != null) {
            kickOtherTerms(pendingKick);
        }
    }

    public synchronized void cancelKick() {
        kickPending = false;
        pendingKick = null;
    }

    /**
     * Clears both kick fields after sending, so each event leads to at most one kick request.
     */
    private void kickOtherTerms(ProtoMessages.KickTermsResponse pendingKick) {

        Logger.info(LOG_TAG, "kick other");

        ProtoRequests.KickTermsRequest request = new ProtoRequests.KickTermsRequest(pendingKick.kickContext, pendingKick.otherTerminals);
        IProtoMgr.instance().sendRequest(request.toBytes());
        kickPending = false;
        this.pendingKick = null;
    }

    /**
     * 统计登录时长.
     */
    private void reportLoginDuration() {
        // A zero start time means no login request was timed, so nothing is reported. The time is
        // zeroed after reporting, so a second success event without a new request only logs an
        // error.
        if (loginStartTime == 0) {
            Logger.error(LOG_TAG, "login ap time is zero");
        } else {
            long duration = System.currentTimeMillis() - loginStartTime;
            if (duration < 0) {
                Logger.error(LOG_TAG, "login ap duration is negative");
            } else {
                Logger.info(LOG_TAG, "login ap duration: %d", duration);
                StatisticsReporter.reportEventLongString("login_ap", null, duration, String.valueOf(loginStartTime));
                loginStartTime = 0;
            }
        }
    }

    private void reportLoginFailure(int errorCode) {
        Logger.info(LOG_TAG, "login ap failure: %d", errorCode);

        StatisticsReporter.reportEventStrings("login_ap", null, String.valueOf(errorCode), "");

        // Zeroed so a later success event is not timed from this failed attempt.
        loginStartTime = 0;
    }

    /**
     * Sends the logout request, then drops the local session.
     */
    public void logout() {
        Logger.info(LOG_TAG, "logout signal");

        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
        clearSession();
    }

    /**
     * Clears the fields only when both token and result are present.
     */
    private synchronized void clearSession() {
        if (hasSession()) {
            loginToken = null;
            loginRes = null;

            pendingKick = null;
        }
    }

    final void loginFailedNoToken() {
        notifyLoginFailed(0, "");
    }

    final void notifyLoginFailed(int errorCode, String message) {
        Logger.error(LOG_TAG, "signal login error, code: %d, message: %s", errorCode, message);
        if (listener != null) {
            listener.onSignalLoginFailed(errorCode, message);
        }
    }

    private void notifyLoginSuccess() {
        if (listener != null) {
            listener.onSignalLoginSuccess();
        }
    }

    public interface SignalListener {
        void onSignalLoginFailed(int errorCode, String message);

        void onSignalLoginSuccess();

        void onSignalKicked();
    }

    /**
     * The uid comes from LoginStore when isAnonymous() is true, and from LoginSessionManager otherwise.
     */
    private long getLoginUid() {
        // The choice follows Config.INSTANCE.isAnonymous() each time it is called.
        return Config.INSTANCE.isAnonymous() ? LoginStore.getInstance(MyApplication.APP_CONTEXT).getUid()
                                    : LoginSessionManager.getInstance().getUid();
    }

    public synchronized boolean hasSession() {
        return loginToken != null && loginRes != null;
    }

    /**
     * 设置app的前后台状态.
     */
    @Override
    public void onAppForeground() {
        // Reports foreground and background changes from AppStatus to the protocol layer.
        IProtoMgr.instance().sendAppStatus(true);
    }

    @Override
    public void onAppBackground() {
        IProtoMgr.instance().sendAppStatus(false);
    }

    public String getTokenString() {
        return tokenString;
    }

    public byte[] getLoginToken() {
        return loginToken;
    }

    public void setListener(SignalListener listener) {
        this.listener = listener;
    }

    public ProtoEvent.ProtoEvtLoginRes getLoginRes() {
        return loginRes;
    }
}
