/*
 * Links Weixin authorization to the SNS login request using an authorization code rather than a
 * token. On success, the code from TokenInfo is placed in the shared SnsAuthInfo and any access
 * token there is cleared. loginWithSns is then called with the stored login type, source,
 * autoLogin flag and callback. Failure forwards the SDK error code and cancel reports -10126, each
 * with its ErrorCodes message.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.entity.ErrorCodes;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;

/**
 * weixin login authorization listener
 */
class WeixinAuthListener implements ShareCallback2 {

    final LoginModel owner;

    final SnsAuthInfo snsInfo;
    final Integer loginType;
    final String source;
    final Boolean autoLogin;
    final SnsLoginResultCallback callback;

    WeixinAuthListener(LoginModel owner, SnsAuthInfo snsInfo, Integer loginType, String source, Boolean autoLogin, SnsLoginResultCallback callback) {

        this.owner = owner;
        this.snsInfo = snsInfo;
        this.loginType = loginType;
        this.source = source;
        this.autoLogin = autoLogin;
        this.callback = callback;

    }

    @Override
    public boolean isGetCode() {

        // Returns true, and onCompleteSuc reads tokenInfo.getCode() instead of the access token.
        return true;
    }

    @Override
    public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 userInfo, String json) {
        LoginLog.debug("LoginModel", " weixin suc");

        snsInfo.setCode(tokenInfo.getCode());
        // Any token left in the shared snsInfo is removed, so the request carries only the code.
        snsInfo.setAccessToken(null);

        Login.INSTANCE.loginWithSns(snsInfo, loginType, source, autoLogin, callback);
    }

    @Override
    public void onFail(int errorCode) {
        LoginLog.debug("LoginModel", " weixin onfail ");

        callback.onFail(errorCode, ErrorCodes.getErrorMessage(errorCode));
    }

    @Override
    public void onCancel() {
        LoginLog.debug("LoginModel", " weixin onCancel ");

        callback.onFail(-10126, ErrorCodes.getErrorMessage(-10126));
    }


}
