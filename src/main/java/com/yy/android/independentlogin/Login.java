package com.yy.android.independentlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.login.FacebookLogin;
import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.entity.ErrorCodes;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.util.http.AsyncHttp;

/**
 * Entry of the login SDK: phone, SMS, third-party and YY-ticket logins against the login server
 * (LoginConfig), the session in LoginSessionManager and its saved copy. Results reach the
 * callbacks on the main thread. init must run first.
 */
public enum Login {
    INSTANCE;

    /** The platform id of Facebook, which is not a ShareSdk platform: its own sign-in authorizes. */
    public static final int FACEBOOK = 9;

    public LoginModel loginModel;

    public void init(Context context, String appId, String appKey) {
        LoginConfig.INSTANCE.init(context, appId, appKey);
        ShareSdk.INSTANCE.init(context);
        loginModel = new LoginModel(context);
    }

    /**
     * Puts the last saved login (phone or SNS, the later one) into LoginSessionManager.
     *
     * @return false when no login is saved
     */
    public boolean restoreSession() {
        LoginEntity entity = loginModel.getSnsLastLoginInfo();
        String info = loginModel.getString("lastlogininfo");
        if (!TextUtils.isEmpty(info)) {
            LoginEntity phoneEntity = new LoginEntity();
            phoneEntity.fromJson(info);
            if (entity == null || TextUtils.isEmpty(entity.getUid()) || time(phoneEntity) >= time(entity)) {
                entity = phoneEntity;
            }
        }
        if (entity == null || TextUtils.isEmpty(entity.getUid())) {
            return false;
        }
        LoginSessionManager.getInstance().setLoginEntity(entity);
        return true;
    }

    private static long time(LoginEntity entity) {
        String loginTime = entity.getLoginTime();
        return loginTime != null && loginTime.matches("[0-9]+") ? Long.parseLong(loginTime) : 0;
    }

    /**
     * Phone (account) and password login; the granted entity becomes the session and is saved.
     */
    public void login(String account, String password, GrantCallback callback) {
        loginModel.requestLogin(account, 0, password, new GrantSaveCallback(loginModel, account, password, callback));
    }

    /**
     * onSuc when the number is free; onFail(-10098) when it is registered.
     */
    public void checkPhone(String phone, LoginCallback2 callback) {
        get(LoginUtils.getCheckPhoneUrl(phone), callback);
    }

    public void sendSmsCode(String phone, boolean forRegister, LoginCallback2 callback) {
        get(LoginUtils.getSmsCodeUrl(phone, forRegister), callback);
    }

    public void register(String phone, String password, String code, LoginCallback2 callback) {
        get(LoginUtils.getPhoneRegisterUrl(phone, password, code), callback);
    }

    public void resetPassword(String phone, String password, String code, LoginCallback2 callback) {
        get(LoginUtils.getResetPasswordUrl(phone, password, code), callback);
    }

    /**
     * Checks the SMS code sent to a phone being bound to the account (-10089 wrong, -10086 expired).
     */
    public void checkBindCode(String phone, String code, LoginCallback2 callback) {
        loginModel.requestRegister(phone, 0, code, callback);
    }

    private void get(String url, LoginCallback2 callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail(-10083, ErrorCodes.getMessage(-10083));
            return;
        }
        AsyncHttp.get(url, new LoginResultCallback2(loginModel, callback));
    }

    /**
     * Authorizes with the platform (ShareSdk id: 2 Weibo web, 5 WeChat, 6 QQ, 7 Weibo client; or
     * FACEBOOK), then logs in with what it gave.
     */
    public void snsLogin(Activity activity, int platform, boolean force, SnsLoginResultCallback callback) {
        SnsAuthInfo info = LoginConfig.INSTANCE.getSnsAuthInfo(platform);
        switch (platform) {
            case 2:
                loginModel.authByType2(activity, info, 0, "", force, callback);
                break;
            case 5:
                info.scope = "snsapi_userinfo";
                info.state = String.valueOf(System.currentTimeMillis());
                loginModel.authByType5(activity, info, 0, "", force, callback);
                break;
            case 6:
                loginModel.authByType6(activity, info, 0, "", force, callback);
                break;
            case 7:
                loginModel.authByType7(activity, info, 0, "", force, callback);
                break;
            case FACEBOOK:
                FacebookLogin.logIn(activity, new FacebookAuthCallback(info, force, callback));
                break;
            default:
                callback.onFail(-10083, ErrorCodes.getMessage(-10083));
                break;
        }
    }

    /**
     * Logs in with the access token that the Facebook sign-in gave.
     */
    static class FacebookAuthCallback implements FacebookLogin.Callback {
        final SnsAuthInfo info;
        final boolean force;
        final SnsLoginResultCallback callback;

        FacebookAuthCallback(SnsAuthInfo info, boolean force, SnsLoginResultCallback callback) {
            this.info = info;
            this.force = force;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String accessToken) {
            info.setAccessToken(accessToken);
            INSTANCE.loginWithSns(info, 0, "", force, callback);
        }
    }

    public void loginWithSns(SnsAuthInfo snsAuthInfo, Integer relBackFlag, String thirdInterfVersion, Boolean isForce,
                             SnsLoginResultCallback callback) {
        loginModel.requestSnsLogin(snsAuthInfo, relBackFlag, thirdInterfVersion, isForce, callback);
    }

    /**
     * Login with a ticket the YY app handed over; the granted entity becomes the session.
     */
    public void yyLogin(String ticket, String ticketId, String yyUid, GrantCallback callback) {
        loginModel.requestThirdParty(ticketId, LoginConfig.INSTANCE.getSettings(), "", ticket, 0,
                new GrantSaveCallback(loginModel, yyUid, "", callback));
    }

    /**
     * Ends the session, forgets the saved logins and tells the server.
     */
    public void logout() {
        String passToken = LoginSessionManager.getInstance().getPassToken();
        loginModel.putString("lastlogininfo", "");
        loginModel.putString(LoginModel.snsLastLoginKey, "");
        loginModel.logout(passToken);
    }
}
