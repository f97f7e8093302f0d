package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.request.CommonParams;
import com.yy.ourtimes.statistics.LoginStatHelper;

class FillBaseInfoHandler extends HttpCallback<UserInfo> {

    final LoginModel parent;
    final CommonParams.UserProfile request;
    final boolean thirdParty;
    final String username;
    final String password;
    final int accountType;

    FillBaseInfoHandler(LoginModel parent, Object tag, CommonParams.UserProfile request,
                        boolean thirdParty, String username, String password, int accountType) {
        super(tag);
        this.parent = parent;
        this.request = request;
        this.thirdParty = thirdParty;
        this.username = username;
        this.password = password;
        this.accountType = accountType;
    }

    @Override
    public void onSuccess(UserInfo result) {
        Logger.info("LoginModel", "fill base info success");

        // mark user has filled base info
        parent.getUserPrefsById(request.uid).edit().putBoolean("HAS_FILLED_BASE_INFO", true).apply();

        // The API client is given the new info before observers hear of the success.
        parent.apiClient.updateUserInfo(result);
        NotificationCenter.INSTANCE.getObserver(LoginCallback.FillBaseInfo.class)
            .onFillBaseInfoSuccess();

        // Stat reporting is skipped when the login model has no tracker set.
        if(parent.statTracker != null){
            parent.statTracker.reportSuccess("FILL_INFO");
        }

        parent.reportLoginOnce();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LoginModel", "fill base info error, code: %d, message: %s", code, message);

        String errorMsg = message;

        // Code -2 means the username is taken and gets a localized message; every other code
        // passes the server message through. errorMsg reaches only the non-third-party branch,
        // because third-party failures ignore both the code and the message.
        if (code == -2) {
            errorMsg = parent.context.getString(R.string.fill_base_info_error_username_exists);
        }

        if (thirdParty) {
            UserInfo userInfo = new UserInfo(username, password,
                accountType);
            userInfo.setUserSource(request.userSource);
            NotificationCenter.INSTANCE.getObserver(LoginCallback.ThirdPartyLoginFailed.class).onBaseInfoNotFilled(userInfo);
        } else {
            NotificationCenter.INSTANCE.getObserver(LoginCallback.FillBaseInfo.class).
                onFillBaseInfoFailed(errorMsg);
        }
    }
}
