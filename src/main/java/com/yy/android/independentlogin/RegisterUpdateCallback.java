/*
 * Handles the response to a register update, parsing the body into a RegisterResult together with
 * the request's uid. On result code "00000", the result gets the doubly encoded uid and the
 * account, is posted, and a success is reported. Other codes are reported as failures against the
 * register URL and then posted. A transport failure posts the fixed code -10106 and reports the
 * exception.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.RegisterCallback;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.android.independentlogin.entity.RegisterResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

/** 注册请求回调 */
class RegisterUpdateCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final String account;
    final String uid;
    final RegisterCallback callback;

    RegisterUpdateCallback(LoginModel loginModel, String uid, String account, RegisterCallback callback) {
        this.loginModel = loginModel;
        this.uid = uid;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", "  registerV2 update result = %s ", body);
        RegisterResult result = LoginResponseParser.parseRegisterResult(body, uid);
        if (result.getResultCode().equals("00000")) {
            // This local uid shadows the field; a blank uid is assigned without encoding.
            String uid = this.uid;

            // 非空时进行两次编码
            if (!LoginUtils.isBlank(this.uid)) {
                uid = LoginUtils.encode(LoginUtils.encode(uid));
            }
            // These fields are overwritten only on success, so a failed result keeps whatever the
            // parser set.
            result.uid = uid;
            result.account = account;

            LoginModel.postCallback(loginModel, result, callback);
            // Every report in this class passes 0, where the login and grant callbacks pass 1.
            LoginModel.reportLoginSuccess(loginModel, 0);

        } else {
            LoginModel.reportFailure(loginModel, result, account, 0,
                LoginConfig.INSTANCE.getRegisterUrl());
            LoginModel.postCallback(loginModel, result, callback);
        }
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        //请求失败,通知注册失败
        LoginModel.postFailCallback(loginModel, -10106, callback);
        LoginModel.reportException(loginModel, account, 0,
            LoginConfig.INSTANCE.getRegisterUrl(), code, error);
    }
}
