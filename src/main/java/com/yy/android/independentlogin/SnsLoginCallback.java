/*
 * Handles the server reply to an SNS login. A "00000" reply is rebuilt by the owner with the
 * access token from SnsAuthInfo and tagged with its SNS type. If it then carries an access token,
 * it becomes the session entity, the platform-5 controller gets the token and open id, its JSON is
 * saved under "SNS_LAST_LOGIN_INFO", and the login type is set to 2. Any other reply is reported
 * through reportLoginResult and posted as the result; a transport failure posts -10106 and reports
 * the failure.
 */
package com.yy.android.independentlogin;

import android.text.TextUtils;

import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.weixin.WeXinSdkController;
import com.yy.androidlib.util.http.AsyncHttp;

class SnsLoginCallback implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final SnsAuthInfo snsInfo;

    final Boolean autoLogin;

    final SnsLoginResultCallback callback;

    SnsLoginCallback(LoginModel owner, SnsAuthInfo snsInfo, Boolean autoLogin, SnsLoginResultCallback callback) {

        this.owner = owner;
        this.snsInfo = snsInfo;
        this.autoLogin = autoLogin;
        this.callback = callback;

    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.debug("LoginModel", "  sns code Login query result = %s ", data);

        SnsLoginEntity entity = LoginResponseParser.parseSnsLoginEntity(data);
        // Read before entity is replaced, so the rebuild receives the token from the authorization
        // step.
        String accessToken = snsInfo.getAccessToken();
        // A null entity short-circuits this test and takes the else branch.
        if ((entity != null) && (entity.getResultCode()).equals("00000")) {

            entity = owner.createSnsLoginEntity(entity, accessToken);
            entity.setSnsType(snsInfo.getSnsType());
            LoginLog.debug("LoginModel", "json=%s ", entity.toJson());

            if (!TextUtils.isEmpty(entity.getAccessToken())) {
                if (autoLogin) {
                    // 当sns自动登录时检查两次返回的数据是否一致，如果不一致说明此时已切换帐号，敬登出

                    LoginEntity current = LoginSessionManager.getInstance().getLoginEntity();
                    // With autoLogin, a missing session or a login key that differs from the new
                    // one ends the flow here. A LoginResult with code 20503 is posted, and the
                    // session update, stored JSON and onSnsLoginSuc are all skipped.
                    if (current == null || !current.getLoginKey().equals(entity.getLoginKey())) {

                        LoginResult loginResult = new LoginResult();
                        loginResult.setResultCode("20503");
                        owner.postSuccessCallback(loginResult, callback);

                        return;

                    }
                }

                LoginSessionManager.getInstance().setLoginEntity(entity);

                // Platform 5 is cast to WeXinSdkController, so that id must resolve to that type. The
                // token is only pushed when the platform exists.
                WeXinSdkController weixinAdapter = (WeXinSdkController) ShareSdk.INSTANCE.getPlatform(5);
                if (weixinAdapter != null) {
                    weixinAdapter.setToken(entity.getAccessToken(), entity.getOpenId());
                }

                owner.putString("SNS_LAST_LOGIN_INFO", entity.toJson());
                owner.updateLoginType(2);

            }

            // Called directly on the reply's thread, even when the entity had no access token and
            // no session state changed.
            callback.onSnsLoginSuc(entity);

        } else {
            //fail
            owner.reportLoginResult(entity, "", 2, LoginConfig.INSTANCE.getSettings());
            owner.postSuccessCallback(entity, callback);
        }

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {
        owner.postFailCallback(-10106, callback);
        owner.reportLoginFailure("", 2, LoginConfig.INSTANCE.getSettings(), socketId, cause);
    }
}
