/*
 * Handles the result of refreshing a third-party (SNS) login. On success it updates the statistics
 * uid, records a REFRESH success, stores the result as the current login entity, and saves the SNS
 * account under the login type mapped from the result's sns type. On failure it records a REFRESH
 * failure. The silent flag decides whether LoginModel's success or error handler is called
 * afterwards.
 */
package com.yy.ourtimes.model;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.independentlogin.callback.SnsRefreshListener;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsRefreshResult;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.statistics.LoginStatHelper;

class SilentSnsReloginListener implements SnsRefreshListener {

    final LoginModel loginModel;
    /**
     * When true, only session state and statistics change; when false, the outcome also goes to
     * onLoginSuccess2 or onLoginError.
     */
    final boolean silent;

    SilentSnsReloginListener(LoginModel loginModel, boolean silent) {
        this.loginModel = loginModel;
        this.silent = silent;
    }

    @Override
    public void onSnsRefreshSuc(SnsRefreshResult result) {
        LoginStatHelper.INSTANCE.setHiidoUid();
        loginModel.statTracker.reportSuccess("REFRESH");

        Logger.info("LoginModel", "silent sns relogin onSnsRefreshSuc");
        // The session entity is replaced first, then the account is saved, and only then does the
        // success handler run.
        LoginSessionManager.getInstance().setLoginEntity(result);

        AppConstants.LoginType loginType = AppConstants.LoginType.fromCode(result.getSnsType());
        loginModel.saveSnsAccount(result, loginType);

        if (!silent) {
            // A refresh always continues the login with backToTosReadySignNoResult set to false.
            boolean backToTosReadySignNoResult = false;
            loginModel.onLoginSuccess2(backToTosReadySignNoResult);
        }
    }

    @Override
    public void onSuc(LoginResult result) {
        // onSuc is only logged; the work happens in onSnsRefreshSuc.
        Logger.info("LoginModel", "silent sns relogin onSuc");
    }

    @Override
    public void onFail(int errorCode, String errorDesc) {
        loginModel.statTracker.reportFailure("REFRESH", errorCode, errorDesc);

        Logger.info("LoginModel", "silent sns relogin onFail");
        if (!silent) {
            loginModel.onLoginError(errorCode, errorDesc);
        }
    }
}
