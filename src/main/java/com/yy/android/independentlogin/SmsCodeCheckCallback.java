/*
 * Continues an SMS login after the code check. A result that carries an auth code leads to
 * LoginModel.smsLogin with the saved phone and country code, and the LoginCallback2 is handed on
 * so the login outcome reaches it. A missing result or empty auth code gives -10122 with its
 * ErrorCodes message. A failed check forwards its own code and message. Both failure paths skip a
 * null callback.
 */
package com.yy.android.independentlogin;

import android.text.TextUtils;

import com.yy.android.independentlogin.callback.CheckCallback;
import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.CheckResult;
import com.yy.android.independentlogin.entity.ErrorCodes;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;

/** 短信验证码验证结果回调 验证成功,用返回的authCode继续登录 */
class SmsCodeCheckCallback implements CheckCallback {
    final Login login;
    final String phone;
    final String countryCode;
    final LoginCallback2 callback;

    SmsCodeCheckCallback(Login login, String phone, String countryCode, LoginCallback2 callback) {
        this.login = login;
        this.phone = phone;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public void onCheckSuc(CheckResult result) {
        if (result == null || TextUtils.isEmpty(result.getAuthCode())) {
            LoginLog.error("devtrace", " 验证短信码失败1 ");
            if (callback != null) {
                callback.onFail(-10122, ErrorCodes.getMessage(-10122));
            }
        } else {
            String authCode = result.getAuthCode();
            LoginLog.error("devtrace", " 验证短信码正确 ，authCode ＝ %s", authCode);
            // The callback is passed through unchanged, including when it is null.
            login.loginModel.smsLogin(phone, authCode, "", countryCode, 0, callback);
        }
    }

    @Override
    public void onSuc(LoginResult loginResult) {
    }

    @Override
    public void onFail(int resCode, String failMsg) {
        LoginLog.error("devtrace", " 验证短信码失败2");
        if (callback != null) {
            callback.onFail(resCode, failMsg);
        }
    }
}
