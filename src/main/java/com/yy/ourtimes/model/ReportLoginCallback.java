/*
 * Handles the server reply to reporting a login. Success records a REPORT stat, clears the
 * per-user flag asking for the report to be sent again, and continues the login with the flag
 * given at construction. Failure records a REPORT failure and forwards the error to LoginModel.
 * The Object passed to the constructor goes unchanged to HttpCallback.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.request.LoginRequests;

class ReportLoginCallback extends HttpCallback {

    final LoginModel loginModel;
    final LoginRequests.PushInfo loginParams;
    final boolean backToTosReadySignNoResult;

    ReportLoginCallback(LoginModel loginModel, Object o, LoginRequests.PushInfo p, boolean b) {
        super(o);
        this.loginModel = loginModel;
        loginParams = p;
        backToTosReadySignNoResult = b;
    }

    @Override
    public void onSuccess(Object s) {
        loginModel.statTracker.reportSuccess("REPORT");

        Logger.info("LoginModel", "report login success");
        // Clears NEED_REPORT_LOGIN_AGAIN in the prefs of the reported uid before onLoginSuccess2
        // runs; apply() writes the change asynchronously.
        loginModel.getUserPrefsById(loginParams.uid).edit().putBoolean("NEED_REPORT_LOGIN_AGAIN", false).apply();
        loginModel.onLoginSuccess2(backToTosReadySignNoResult);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        Logger.info("LoginModel", "report login error, code: %d, message: %s", errCode, errMsg);

        loginModel.statTracker.reportFailure("REPORT", errCode, errMsg);

        // Code 10002 is shown with the login timeout text; every other code keeps the server's
        // message.
        if (errCode == 10002) {
            errMsg = loginModel.context.getString(R.string.login_error_timeout);
        }
        loginModel.onLoginError(errCode, errMsg);
        // For -26, handleError runs in addition to onLoginError, and after it.
        if (errCode == -26) {
            loginModel.handleError(errCode, errMsg);
        }
    }
}
