/*
 * Drives every login route through the login SDK and then through the app's own server. After the
 * SDK grants a session, checkBaseInfoThenLogin asks /user/get whether the profile is filled,
 * reportLoginOnce reports the login, and onLoginSuccess2 sets loggedIn and tells observers and the
 * EventBus. A user with no profile goes to onBaseInfoNotFilled, in some routes after loginBySource
 * has fetched the third-party profile; the profile is then saved through fillBaseInfoThirdParty or
 * fillBaseInfoManual into postBaseInfo. The handler classes take SDK or HTTP replies and call back
 * into this model, so its injected context and clients must be set before any method runs.
 */
package com.yy.ourtimes.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.android.independentlogin.Login;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.OAuthToken;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.model.request.CommonParams;
import com.yy.ourtimes.model.request.LoginRequests;
import com.yy.ourtimes.session.LoginStore;
import com.yy.ourtimes.session.PlatformSession;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.session.QqSession;
import com.yy.ourtimes.session.WechatSession;
import com.yy.ourtimes.session.WeiboSession;
import com.yy.ourtimes.session.YySession;
import com.yy.ourtimes.statistics.LoginProcessStat;
import com.yy.ourtimes.util.AppPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's login: phone, third-party (WeChat, Weibo, QQ, Facebook), YY ticket and guest logins
 * through the login SDK (com.yy.android.independentlogin), then the backend steps (base info
 * filled?, report login). Results go to every observer of LoginCallback.* through NotificationCenter.
 */
public class LoginModel {

    private static final String TAG = "LoginModel";
    /**
     * Holds the phone number and saved password in one private preferences file, separate from the
     * per-uid files of getUserPrefsById.
     */
    private static final String ACCOUNT_PREFS = "LOGIN_ACCOUNT";
    private static final String KEY_PHONE = "PHONE";
    private static final String KEY_PASSWORD = "PASSWORD";

    @InjectBean
    Context context;
    @InjectBean
    AccountHttpClient apiClient;
    @InjectBean
    private NyyHttpClient httpClient;
    @InjectBean
    private RxBS2Client uploadClient;

    /**
     * Each login entry point creates a new one, replacing the last, and handlers report their SDK
     * and LOGIN steps to it. It is null until a login starts, which is why it is checked before
     * use. YyGrantCallback reads it without a check and relies on yyLogin having set it.
     */
    LoginProcessStat statTracker;

    /**
     * Set only by onLoginSuccess2 and cleared only by clearLogin. logout and onSplashSkipped read
     * it.
     */
    private boolean loggedIn;

    /**
     * Holds only the phone number; the saved password is read separately from the same
     * preferences.
     */
    public static class PhoneAccount {
        public String phoneNumber;
    }

    public void addLoginListener(LoginCallback.Login listener) {
        NotificationCenter.INSTANCE.addObserver(listener);
    }

    public void addLogoutListener(LoginCallback.LogoutListener listener) {
        NotificationCenter.INSTANCE.addObserver(listener);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    // ---------------------------------------------------------------- auto login

    /**
     * Logs in again with the saved login: an SNS session is refreshed, a phone login is granted
     * again with the saved password. Without one, Login.onLoginFailed(AUTO_LOGIN_WITH_NO_ACCOUNT).
     */
    public void autoLogin() {
        // Started before any branch, so every handler below reports to an AUTO_LOGIN attempt.
        statTracker = LoginProcessStat.start(AppConstants.LoginType.AUTO_LOGIN);
        // false means the SDK holds no session at all: observers get AUTO_LOGIN_WITH_NO_ACCOUNT
        // with an empty message, and nothing else runs.
        if (!Login.INSTANCE.restoreSession()) {
            Logger.info(TAG, "auto login: no saved account");
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFailed(LoginCallback.Login.AUTO_LOGIN_WITH_NO_ACCOUNT, "");
            return;
        }
        // An SNS session is renewed by refreshing its token, and SilentSnsReloginListener takes
        // the result; the phone branches below are skipped.
        if (LoginSessionManager.getInstance().isSnsLogin()) {
            Logger.info(TAG, "auto login: refresh sns session");
            Login.INSTANCE.loginModel.refreshSnsToken(new SilentSnsReloginListener(this, false));
            return;
        }
        // Phone and password come from ACCOUNT_PREFS as saveAccount wrote them; either may be "",
        // for example after logout removed the password.
        String phone = getSavedAccount().phoneNumber;
        String password = getAccountPrefs().getString(KEY_PASSWORD, "");
        // A null result from UserSource.valueOf is treated as PHONE in the valid-session branch.
        UserSource source = UserSource.valueOf(PrefsWrapper.UserPrefs.getUserSource(context));
        // Valid session: the backend steps run at once with check false. When a password is saved,
        // the SDK login is also sent again, and its result goes to SilentNormalReloginCallback.
        if (!LoginSessionManager.getInstance().isLoginExpired()) {
            Logger.info(TAG, "auto login: session valid");
            checkBaseInfoThenLogin(source == null ? UserSource.PHONE : source, false);
            if (!TextUtils.isEmpty(password)) {
                Login.INSTANCE.login(phone, password, new SilentNormalReloginCallback(this));
            }
        } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            Logger.info(TAG, "auto login: session expired, login again");
            Login.INSTANCE.login(phone, password, new GrantListener(this, UserSource.PHONE, phone, password));
        } else {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFailed(LoginCallback.Login.AUTO_LOGIN_WITH_NO_ACCOUNT, "");
        }
    }

    /**
     * The splash was skipped before the auto login finished; only recorded.
     */
    public void onSplashSkipped() {
        // Reported only while an attempt exists and onLoginSuccess2 has not run yet; once loggedIn
        // is true, a skipped splash is not recorded.
        if (statTracker != null && !loggedIn) {
            statTracker.reportFailure("SPLASH_SKIPPED", 0, "");
        }
    }

    // ---------------------------------------------------------------- phone account

    /**
     * Never null; phoneNumber is "" when no phone login was saved.
     */
    public PhoneAccount getSavedAccount() {
        PhoneAccount account = new PhoneAccount();
        // The default "" means the field is empty, never null.
        account.phoneNumber = getAccountPrefs().getString(KEY_PHONE, "");
        return account;
    }

    /**
     * Keeps the password only in the login SDK's doubly encrypted form, as its login record does (the
     * login server takes that form too); a password already in that form is kept as it is.
     */
    void saveAccount(String account, String password) {
        // apply() updates the in-memory preferences at once and writes the file later, so a read
        // right after this already sees the new values.
        getAccountPrefs().edit().putString(KEY_PHONE, account).putString(KEY_PASSWORD, LoginUtils.recordPassword(password))
                .apply();
    }

    private SharedPreferences getAccountPrefs() {
        return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
    }

    SharedPreferences getUserPrefsById(long uid) {
        // One preferences file per uid: uid 42 uses "login_42". It holds the HAS_FILLED_BASE_INFO
        // and NEED_REPORT_LOGIN_AGAIN flags read below.
        return context.getSharedPreferences("login_" + uid, Context.MODE_PRIVATE);
    }

    public void phoneLogin(String phone, String password) {
        // Phone and password go into the listener so it has them when the SDK answers.
        statTracker = LoginProcessStat.start(AppConstants.LoginType.PHONE);
        Login.INSTANCE.login(phone, password, new GrantListener(this, UserSource.PHONE, phone, password));
    }

    public void sendRegisterCode(String phone) {
        // The boolean is the only difference from sendLoginCode: true here, false there. Both
        // replies go to SmsCodeCallback.
        Login.INSTANCE.sendSmsCode(phone, true, new SmsCodeCallback(this));
    }

    public void sendLoginCode(String phone) {
        Login.INSTANCE.sendSmsCode(phone, false, new SmsCodeCallback(this));
    }

    public void checkPhoneNumber(String phone, LoginCallback.CheckPhoneNumber callback) {
        // The callback is wrapped in a WeakReference, so a screen that closes before the reply is
        // not kept alive by it.
        Login.INSTANCE.checkPhone(phone, new CheckPhoneNumberCallback(this, new WeakReference(callback), phone));
    }

    public void register(String phone, String password, String code) {
        // The result goes to Register observers through NotificationCenter; phone and password
        // travel with the callback so onRegisterSuccess can hand them on.
        Login.INSTANCE.register(phone, password, code, new RegisterResultCallback(this, phone, password));
    }

    public void resetPassword(String phone, String password, String code, LoginCallback.ResetPassword callback) {
        // Unlike register, the result goes straight to the given callback, held weakly by
        // ResetPasswordResultCallback, and not through NotificationCenter.
        Login.INSTANCE.resetPassword(phone, password, code, new ResetPasswordResultCallback(this, callback));
    }

    /**
     * Checks the SMS code sent to the phone that is being bound to the account.
     */
    public void checkVerificationCodeForBindAccount(String phone, String code) {
        Login.INSTANCE.checkBindCode(phone, code, new BindVerificationCodeCallback(this));
    }

    // ---------------------------------------------------------------- third-party logins

    public void snsLogin(Activity activity, AppConstants.LoginType type, int loginCode, boolean needSource, boolean force) {
        // needSource and loginCode are not sent to the SDK; they are kept in SnsLoginListener for
        // when the reply arrives. force is passed to the SDK unchanged.
        statTracker = LoginProcessStat.start(type);
        Login.INSTANCE.snsLogin(activity, platformOf(type), force, new SnsLoginListener(this, type, needSource, loginCode));
    }

    /**
     * Login's platform id of a login type: the ShareSdk ids 5 WeChat, 6 QQ, 7 Weibo (client SSO),
     * and Login.FACEBOOK; 0 for others.
     */
    private static int platformOf(AppConstants.LoginType type) {
        // Any type not listed gives 0, and the SDK receives that 0 as is.
        switch (type) {
            case WECHAT:
                return 5;
            case QQ:
                return 6;
            case WEIBO:
                return 7;
            case FACEBOOK:
                return Login.FACEBOOK;
            default:
                return 0;
        }
    }

    /**
     * Keeps the platform's token for the profile requests that fill the base info.
     */
    void saveSnsAccount(SnsLoginEntity entity, AppConstants.LoginType type) {
        // Only WeChat, Weibo and QQ have a session here. For any other type, or a null entity,
        // nothing is saved. The token's time field is the save time in milliseconds, written as a
        // string.
        PlatformSession session = sessionOf(type);
        if (session != null && entity != null) {
            session.saveToken(new OAuthToken(entity.getAccessToken(), String.valueOf(System.currentTimeMillis()),
                    entity.getOpenId()));
        }
    }

    private PlatformSession sessionOf(AppConstants.LoginType type) {
        // Null is checked first because a switch on a null enum throws NullPointerException.
        if (type == null) {
            return null;
        }
        switch (type) {
            case WECHAT:
                return WechatSession.getInstance(context);
            case WEIBO:
                return WeiboSession.getInstance(context);
            case QQ:
                return QqSession.getInstance(context);
            default:
                return null;
        }
    }

    public boolean isYyTokenExpired(String yyUid) {
        YySession session = (YySession) YySession.getInstance(context);
        // Counted as expired when the stored YY uid differs from the given one or the session
        // itself has expired. TextUtils.equals counts two nulls as equal, but null and "" as
        // different.
        return !TextUtils.equals(yyUid, session.getUid()) || session.isExpired();
    }

    public void yyLogin(Activity activity, int tag, String ticket, String ticketId, String yyUid) {
        statTracker = LoginProcessStat.start(AppConstants.LoginType.YY);
        // The SDK gets the ticket, ticketId and YY uid. YyGrantCallback keeps the ticket and uid
        // so it can save the YY session once the grant succeeds.
        Login.INSTANCE.yyLogin(ticket, ticketId, yyUid, new YyGrantCallback(this, ticket, yyUid));
    }

    // ---------------------------------------------------------------- guest

    public void anonymousLogin() {
        // The anonymous flag is set before the request is sent; AnonymousTokenHandler sets it back
        // to false if the token request fails.
        Config.INSTANCE.setAnonymous(true);
        httpClient.postObject("/app/genAnonymousToken", new CommonParams.UidParams(),
                new AnonymousTokenHandler(this, String.class));
    }

    // ---------------------------------------------------------------- base info and report

    /**
     * Continues a login that the SDK granted: asks the server whether the base info is filled
     * (unless it is known to be), then reports the login.
     *
     * @param check true asks the server even when this device saw the info filled
     */
    void checkBaseInfoThenLogin(UserSource source, boolean check) {
        // The uid is whatever the SDK holds at this moment, so this must run only after a grant.
        long uid = LoginSessionManager.getInstance().getUid();
        // With check false, a uid already seen with a filled profile on this device skips
        // /user/get and goes straight to reportLoginOnce. With check true, the server is always
        // asked.
        if (!check && getUserPrefsById(uid).getBoolean("HAS_FILLED_BASE_INFO", false)) {
            reportLoginOnce();
            return;
        }
        CommonParams.OtherUidParams params = new CommonParams.OtherUidParams();
        // CheckFilledInfoHandler receives the reply together with the params and the login source.
        httpClient.postObject("/user/get", params, new CheckFilledInfoHandler(this, Object.class, params, source));
    }

    /**
     * Reports the login to the server when this uid still needs it, then finishes the login.
     */
    void reportLoginOnce() {
        long uid = LoginSessionManager.getInstance().getUid();
        // Sent only while AppPreferences records no active report. It has its own handler, and the
        // login goes on without waiting for it.
        if (!AppPreferences.getHasReportActive(context)) {
            httpClient.postObject("/app/activeReport", new CommonParams.LoginUidParams(), new ActiveReportHandler(this, Object.class));
        }
        // The flag defaults to true, so a uid never seen on this device always sends the login
        // report. Only a stored false finishes the login at once with onLoginSuccess2(false).
        if (getUserPrefsById(uid).getBoolean("NEED_REPORT_LOGIN_AGAIN", true)) {
            LoginRequests.PushInfo pushInfo = new LoginRequests.PushInfo();
            pushInfo.uid = uid;
            // deviceId and connId are both set to the push id.
            pushInfo.deviceId = httpClient.getPushId();
            pushInfo.connId = httpClient.getPushId();
            // The report's reply goes to ReportLoginCallback along with the params and the flag
            // false.
            httpClient.postObject("/app/loginReport", pushInfo, new ReportLoginCallback(this, Object.class, pushInfo, false));
        } else {
            onLoginSuccess2(false);
        }
    }

    void onLoginSuccess2(boolean backToTosReadySignNoResult) {
        Logger.info(TAG, "login success, uid: %d", LoginSessionManager.getInstance().getUid());
        // loggedIn is set before any observer runs, so a listener that calls isLoggedIn already
        // sees true.
        loggedIn = true;
        if (statTracker != null) {
            statTracker.reportSuccess("LOGIN");
        }
        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginSuccess();
        // Event 1 is sticky, so a subscriber that registers later still receives it until
        // clearLogin removes it. Event 9 is a plain post, heard only by subscribers registered
        // now.
        EventBus.getDefault().postSticky(EventMessage.of(1));
        EventBus.getDefault().post(EventMessage.of(9));
    }

    void onLoginError(int code, String message) {
        Logger.error(TAG, "login error, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginFailed(code, message);
        // Event 10 is posted on every error path, after the Login observers have been told.
        EventBus.getDefault().post(EventMessage.of(10));
    }

    void loginFailedWithMessage(String message) {
        // Used for failures that have only a message; they are reported with LOGIN_ERROR_UNKNOWN.
        onLoginError(LoginCallback.Login.LOGIN_ERROR_UNKNOWN, message);
    }

    /**
     * The base info must be filled first: with the third-party profile when there is one.
     */
    void onBaseInfoNotFilled(UserInfo userInfo) {
        Logger.info(TAG, "base info not filled, prefilled: %b", userInfo != null);
        // With a third-party profile, the ThirdPartyLoginFailed observer gets it to prefill the
        // form; without one, the Login observer gets a call with no data. Event 10 follows in both
        // cases.
        if (userInfo != null) {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.ThirdPartyLoginFailed.class).onBaseInfoNotFilled(userInfo);
        } else {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onBaseInfoNotFilled();
        }
        EventBus.getDefault().post(EventMessage.of(10));
    }

    /**
     * Fetches the third-party profile of a new user and fills the base info with it.
     */
    void loginBySource(UserSource source) {
        // Each third-party route runs the same chain: fetch the profile on the io scheduler,
        // download the avatar there too, switch to the main thread, act on the profile, and end in
        // an observer. Any other source, including PHONE and YY, goes straight to
        // onBaseInfoNotFilled(null).
        switch (source) {
            case QQ:
                // The avatar download sits before observeOn, so its network and file work stays
                // off the main thread.
                Observable.create(new QqUserInfoOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new AvatarDownloadAction(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new UserInfoAction(this))
                        .subscribe(new UserInfoObserver(this));
                break;
            case WECHAT:
                Observable.create(new WeChatUserInfoOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new WeChatAvatarDownloader(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new WeChatInfoLoginAction(this))
                        .subscribe(new WeChatInfoObserver(this));
                break;
            case WEIBO:
                Observable.create(new WeiboUserInfoOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new WeiboAvatarDownloader(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new WeiboInfoLoginAction(this))
                        .subscribe(new WeiboInfoObserver(this));
                break;
            default:
                onBaseInfoNotFilled(null);
                break;
        }
    }

    /**
     * The YY app gives no profile: the user fills it in.
     */
    void fetchYyUserInfo() {
        onBaseInfoNotFilled(null);
    }

    void loginAsTempUser() {
        onBaseInfoNotFilled(null);
    }

    /**
     * Saves the third-party profile as the base info; a downloaded avatar file is uploaded first.
     */
    void fillBaseInfoThirdParty(String nick, int gender, String avatar) {
        // Only a path naming an existing file on the device is uploaded, and the returned URL is
        // posted in its place. Anything else, such as a remote URL or an empty string, is posted
        // as given.
        if (!TextUtils.isEmpty(avatar) && new File(avatar).isFile()) {
            // The upload result arrives on the main thread. If the upload fails,
            // AvatarUploadFailedAction sends this third-party route back to the manual form.
            uploadClient.uploadImageFile("ourtimespicture", avatar)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AvatarUploadedAction(this, nick, null, gender, true), new AvatarUploadFailedAction(this, true));
            return;
        }
        // The third-party route sends a null username, so the server gets no user name from it.
        postBaseInfo(nick, null, gender, avatar, true);
    }

    /**
     * Saves the base info the user typed; the portrait picked on the device is uploaded first.
     */
    public void fillBaseInfoManual(String nick, String username, int gender, String headerUrl) {
        // Same file test as fillBaseInfoThirdParty, but an upload failure reports a network error
        // to the FillBaseInfo observer instead of reopening the form.
        if (!TextUtils.isEmpty(headerUrl) && new File(headerUrl).isFile()) {
            uploadClient.uploadImageFile("ourtimespicture", headerUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AvatarUploadedAction(this, nick, username, gender, false), new AvatarUploadFailedAction(this, false));
            return;
        }
        postBaseInfo(nick, username, gender, headerUrl, false);
    }

    void postBaseInfo(String nick, String username, int gender, String headerUrl, boolean thirdParty) {
        CommonParams.UserProfile profile = new CommonParams.UserProfile();
        profile.nick = nick;
        profile.username = username;
        profile.sex = gender;
        profile.headerUrl = headerUrl;
        // Channel and user source are added here, so both routes send them the same way.
        profile.channel = Config.INSTANCE.getChannel();
        profile.userSource = PrefsWrapper.UserPrefs.getUserSource(context);
        httpClient.postObject("/user/addOrUpdate", profile,
                new FillBaseInfoHandler(this, UserInfo.class, profile, thirdParty, nick, headerUrl, gender));
    }

    /**
     * Proposes a user name (a letter and the uid's digits, 5 to 12 characters).
     */
    public void genUsername() {
        long uid = LoginSessionManager.getInstance().getUid();
        // With no uid (0 or less), a random number from 10000 to 90009999 is used instead, giving
        // 5 to 8 digits.
        String digits = uid > 0 ? String.valueOf(uid) : String.valueOf(10000 + new Random().nextInt(90000000));
        // More than 11 digits keeps the last 11: uid 123456789012345 gives "56789012345".
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        // Fewer than 4 digits are padded with leading zeros: uid 42 gives "0042", so the name is
        // "u0042".
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        // Answered later on the main thread, as a reply: FillBaseInfoActivity asks before its views exist.
        new Handler(Looper.getMainLooper()).post(new GenUsernameTask("u" + digits));
    }

    /**
     * Runs from the main looper's queue, after the current message has finished, and hands the
     * name to the GenUsername observer.
     */
    static class GenUsernameTask implements Runnable {
        final String username;

        GenUsernameTask(String username) {
            this.username = username;
        }

        @Override
        public void run() {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.GenUsername.class).onGenUsernameResult(username);
        }
    }

    // ---------------------------------------------------------------- logout

    public void logout() {
        Logger.info(TAG, "logout");
        // Only a real, non-guest login is reported to the server. Local state is cleared in every
        // case, before LogoutListener observers are told.
        if (loggedIn && !Config.INSTANCE.isAnonymous()) {
            httpClient.postObject("/app/logoutReport", new CommonParams.LoginUidParams(), new ReportLogoutCallback(this, Object.class));
        }
        clearLogin();
        NotificationCenter.INSTANCE.getObserver(LoginCallback.LogoutListener.class).onUserLogout();
    }

    /**
     * A request answered that this login is no longer valid (code -26): the user is logged out.
     */
    public void handleError(int code, String message) {
        Logger.info(TAG, "force logout, code: %d", code);
        // clearLogin runs before any observer is told, so both see a logged-out model: first
        // ForceLogout with the code and message, then LogoutListener.
        clearLogin();
        NotificationCenter.INSTANCE.getObserver(LoginCallback.ForceLogout.class).onForceLogout(code, message);
        NotificationCenter.INSTANCE.getObserver(LoginCallback.LogoutListener.class).onForceLogout();
    }

    private void clearLogin() {
        // Undoes what a login set up: the loggedIn flag, the anonymous flag, the stored token, the
        // saved password and the SDK session. The phone number is kept, so getSavedAccount still
        // returns it. Removing the sticky EventMessage stops a later subscriber from seeing the
        // old login event.
        loggedIn = false;
        Config.INSTANCE.setAnonymous(false);
        LoginStore.getInstance(context).setToken("");
        getAccountPrefs().edit().remove(KEY_PASSWORD).apply();
        Login.INSTANCE.logout();
        EventBus.getDefault().removeStickyEvent(EventMessage.class);
    }

    // ---------------------------------------------------------------- result handlers

    static class RegisterResultCallback implements LoginCallback2 {
        final LoginModel owner;
        final String phone;
        final String password;

        RegisterResultCallback(LoginModel owner, String phone, String password) {
            this.owner = owner;
            this.phone = phone;
            this.password = password;
        }

        @Override
        public void onSuc(LoginResult result) {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Register.class).onRegisterSuccess(phone, password);
        }

        @Override
        public void onFail(int code, String message) {
            LoginCallback.Register observer = NotificationCenter.INSTANCE.getObserver(LoginCallback.Register.class);
            // Three SDK codes get local texts. -10089 and -10086 go to the verification-code path
            // with the error text and the expired text. -10098 goes to the general path with the
            // account-exists text. Any other code passes the SDK's own message on.
            if (code == -10089) {
                observer.onRegisterFailedOnVerificationCode(owner.context.getString(R.string.tips_verification_code_error));
            } else if (code == -10086) {
                observer.onRegisterFailedOnVerificationCode(owner.context.getString(R.string.tips_verification_code_expired));
            } else if (code == -10098) {
                observer.onRegisterFailed(owner.context.getString(R.string.register_failure_account_exist));
            } else {
                observer.onRegisterFailed(message);
            }
        }
    }

    static class ResetPasswordResultCallback implements LoginCallback2 {
        final LoginModel owner;
        final WeakReference<LoginCallback.ResetPassword> callbackRef;

        ResetPasswordResultCallback(LoginModel owner, LoginCallback.ResetPassword callback) {
            this.owner = owner;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuc(LoginResult result) {
            // The screen may be gone by now; if the reference was cleared, the result is dropped.
            LoginCallback.ResetPassword callback = callbackRef.get();
            if (callback != null) {
                callback.onResetPasswordSuccess();
            }
        }

        @Override
        public void onFail(int code, String message) {
            LoginCallback.ResetPassword callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            // The verification-code cases match RegisterResultCallback; -10100 maps to the
            // not-registered text instead.
            if (code == -10089) {
                callback.onResetPasswordFailedOnVerificationCode(owner.context.getString(R.string.tips_verification_code_error));
            } else if (code == -10086) {
                callback.onResetPasswordFailedOnVerificationCode(owner.context.getString(R.string.tips_verification_code_expired));
            } else if (code == -10100) {
                callback.onResetPasswordFailed(owner.context.getString(R.string.reset_password_failure_not_registered));
            } else {
                callback.onResetPasswordFailed(message);
            }
        }
    }

    static class YyGrantCallback implements GrantCallback {
        final LoginModel owner;
        final String ticket;
        final String yyUid;

        YyGrantCallback(LoginModel owner, String ticket, String yyUid) {
            this.owner = owner;
            this.ticket = ticket;
            this.yyUid = yyUid;
        }

        /**
         * Left empty: this route goes on in onGrantSuc.
         */
        @Override
        public void onSuc(LoginResult result) {
        }

        @Override
        public void onGrantSuc(LoginEntity entity) {
            // Clears a guest flag that an earlier guest login may have set. The ticket is then
            // saved as the YY token with the save time and this uid, so isYyTokenExpired sees it,
            // and check true always asks the server about the profile.
            Config.INSTANCE.setAnonymous(false);
            owner.statTracker.reportSuccess("SDK");
            YySession session = (YySession) YySession.getInstance(owner.context);
            session.setUid(yyUid);
            session.saveToken(new OAuthToken(ticket, String.valueOf(System.currentTimeMillis()), yyUid));
            PrefsWrapper.UserPrefs.setUserSource(owner.context, UserSource.YY.getValue());
            owner.checkBaseInfoThenLogin(UserSource.YY, true);
        }

        @Override
        public void onFail(int code, String message) {
            owner.statTracker.reportFailure("SDK", code, message);
            owner.onLoginError(code, message);
        }
    }

    static class AnonymousTokenHandler extends HttpCallback<String> {
        final LoginModel owner;

        AnonymousTokenHandler(LoginModel owner, Object type) {
            super(type);
            this.owner = owner;
        }

        @Override
        public void onSuccess(String token) {
            // The token is stored before onLoginSuccess2 runs, so observers of that success find
            // it in place.
            LoginStore.getInstance(owner.context).setToken(token);
            owner.onLoginSuccess2(false);
        }

        @Override
        public void onFailure(int code, String message) {
            // The anonymous flag set by anonymousLogin is undone before the error is reported.
            Config.INSTANCE.setAnonymous(false);
            owner.onLoginError(code, message);
        }
    }

    static class AvatarUploadedAction implements rx.functions.Action1<String> {
        final LoginModel owner;
        final String nick;
        final String username;
        final int gender;
        final boolean thirdParty;

        AvatarUploadedAction(LoginModel owner, String nick, String username, int gender, boolean thirdParty) {
            this.owner = owner;
            this.nick = nick;
            this.username = username;
            this.gender = gender;
            this.thirdParty = thirdParty;
        }

        @Override
        public void call(String url) {
            // The uploaded URL takes the place of the local path in the profile.
            owner.postBaseInfo(nick, username, gender, url, thirdParty);
        }
    }

    static class AvatarUploadFailedAction implements rx.functions.Action1<Throwable> {
        final LoginModel owner;
        final boolean thirdParty;

        AvatarUploadFailedAction(LoginModel owner, boolean thirdParty) {
            this.owner = owner;
            this.thirdParty = thirdParty;
        }

        @Override
        public void call(Throwable throwable) {
            Logger.error(TAG, "upload avatar failed", throwable);
            // The third-party route falls back to the manual form; the manual route reports a
            // network error text.
            if (thirdParty) {
                owner.onBaseInfoNotFilled(null);
            } else {
                NotificationCenter.INSTANCE.getObserver(LoginCallback.FillBaseInfo.class)
                        .onFillBaseInfoFailed(owner.context.getString(R.string.http_error_network));
            }
        }
    }
}
