/*
 * Logs the server's answer to a logout report and does nothing else. The Object argument goes
 * unchanged to HttpCallback, and the loginModel field is not read by either handler.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;

class ReportLogoutCallback extends HttpCallback {

    final LoginModel loginModel;

    ReportLogoutCallback(LoginModel loginModel, Object o) {
        super(o);
        this.loginModel = loginModel;
    }

    @Override
    public void onSuccess(Object s) {
        Logger.info("LoginModel", "report logout success");
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        Logger.error("LoginModel", "report logout error, code: %d, message: %s", errCode, errMsg);
    }
}
