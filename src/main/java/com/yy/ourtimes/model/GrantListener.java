package com.yy.ourtimes.model;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.statistics.LoginStatHelper;

class GrantListener implements GrantCallback {

    final LoginModel parent;
    final UserSource source;
    final String account;
    final String password;

    GrantListener(LoginModel parent, UserSource source,
                  String account, String password) {
        this.parent = parent;
        this.source = source;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuc(LoginResult result) {
        Logger.info("LoginModel", "on login success");
    }

    @Override
    public void onGrantSuc(LoginEntity loginEntity) {
        // These steps run before the null check. So a grant with no entity still leaves the app
        // marked non-anonymous and counted as an SDK success.
        Config.INSTANCE.setAnonymous(false);
        LoginStatHelper.INSTANCE.setHiidoUid();
        parent.statTracker.reportSuccess("SDK");

        // The source saved to prefs is always PHONE, whatever source this listener was built with.
        // The later calls use the given source.
        PrefsWrapper.UserPrefs.setUserSource(parent.context, UserSource.PHONE.getValue());

        UserInfo userInfo = new UserInfo();
        Logger.info("LoginModel", "login grant success");

        if (loginEntity != null) {
            LoginStatHelper.INSTANCE.reportPhoneLoginButton();
            // Long.valueOf parses the SDK's string uid and throws NumberFormatException on
            // non-numeric text.
            long uid = Long.valueOf(loginEntity.getUid());
            Logger.info("LoginModel", "login success, uid: %d", uid);
            userInfo.setUid(uid);
            userInfo.setUserSource(source.getValue());

            parent.saveAccount(account, password);

            // Credentials are saved before the base-info check, so they persist even if that check
            // later fails.
            parent.checkBaseInfoThenLogin(source, true);
        } else {
            parent.loginFailedWithMessage(parent.context.getString(R.string.login_error_auth));
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        Logger.warn("LoginModel", "user Login fail, code: %d, message: %s", errorCode, message);

        String errorMsg = message;

        // -10119 is mapped to the password message and is not recorded in stats. Every other code
        // is recorded, with -10109 and -10090 first mapped to the clock-error and network
        // messages.
        if (errorCode == -10119) {
            errorMsg = parent.context.getString(R.string.login_error_password);
        } else {
            if (errorCode == -10109) {
                errorMsg = parent.context.getString(R.string.login_error_time_incorrect);
            } else if (errorCode == -10090) {
                errorMsg = parent.context.getString(R.string.http_error_network);
            }
            LoginStatHelper.INSTANCE.reportLoginFailure(errorCode, errorMsg);
            parent.statTracker.reportFailure("SDK", errorCode, errorMsg);
        }

        parent.onLoginError(errorCode, errorMsg);
    }
}
