/*
 * Completes the upload of a LoginReport: when the reply parses to a LoginResult with code "00000",
 * the report's record is saved through LoginDatabase. A null result, any other code, or a
 * transport failure leaves the database untouched, and no caller is notified either way.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.db.LoginDatabase;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.report.LoginReport;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

class LoginReportCallback implements AsyncHttp.ResultCallback{

    final LoginModel owner;

    final LoginReport report;

    LoginReportCallback(LoginModel owner, LoginReport report){
        this.owner = owner;
        this.report = report;
    }

    @Override
    public void onSuccess(String url, int socketId, String data) {
        final LoginResult result = LoginResponseParser.parseLoginResult(data);
        if (result != null && "00000".equals(result.getResultCode())) {
            LoginDatabase.saveLoginReport(report.getRecord());
        }
    }

    @Override
    public void onFailure(String url, int socketId, int responseCode, Throwable cause) {
    }
}
