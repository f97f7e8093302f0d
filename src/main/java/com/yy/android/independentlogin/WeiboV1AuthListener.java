/*
 * Links Weibo V1 authorization in the share SDK to the SNS login request. When authorization
 * completes, the SDK access token is put into the shared SnsAuthInfo with its code cleared.
 * loginWithSns is then called with the stored login type, source, autoLogin flag and callback.
 * Unlike the SSO listener, snsInfo's own login type is left unchanged. Cancel reports -10126 and
 * failure forwards the SDK code, each with its ErrorCodes message.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.entity.ErrorCodes;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;

class WeiboV1AuthListener implements ShareCallback2 {

    final LoginModel owner;

    final SnsAuthInfo snsInfo;
    final Integer loginType;
    final String source;
    final Boolean autoLogin;
    final SnsLoginResultCallback callback;

    WeiboV1AuthListener(LoginModel owner, SnsAuthInfo snsInfo, Integer loginType, String source, Boolean autoLogin, SnsLoginResultCallback callback) {

        this.owner = owner;
        this.snsInfo = snsInfo;
        this.loginType = loginType;
        this.source = source;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public void onCancel() {

        LoginLog.info("LoginModel", " Weibo V1  onCancel ");

        callback.onFail(-10126, ErrorCodes.getErrorMessage(-10126));

    }

    @Override
    public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 snsUserInfo, String extra) {

        LoginLog.info("LoginModel", " Weibo V1 success ");

        snsInfo.setCode(null);
        snsInfo.setAccessToken(tokenInfo.getAccess());

        Login.INSTANCE.loginWithSns(snsInfo, loginType, source, autoLogin, callback);

    }

    @Override
    public boolean isGetCode() {

        // Returns false, and onCompleteSuc reads only the access token from TokenInfo.
        return false;
    }

    @Override
    public void onFail(int errorCode) {

        LoginLog.info("LoginModel", " Weibo V1  onFail ,errorCode = %s", errorCode);

        callback.onFail(errorCode, ErrorCodes.getErrorMessage(errorCode));
    }
}
