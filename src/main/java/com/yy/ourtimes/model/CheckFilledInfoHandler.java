package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.request.CommonParams;

class CheckFilledInfoHandler extends HttpCallback {

    final LoginModel parent;
    final CommonParams.OtherUidParams request;
    final UserSource source;

    CheckFilledInfoHandler(LoginModel parent, Object tag, CommonParams.OtherUidParams request, UserSource source) {
        super(tag);
        this.parent = parent;
        this.request = request;
        this.source = source;
    }

    @Override
    public void onSuccess(Object result) {
        // The GET_USER stat is counted as a success before the flag is written and the login
        // report is made.
        parent.statTracker.reportSuccess("GET_USER");

        Logger.info("LoginModel", "check has filled base info success");

        // mark user has filled base info
        parent.getUserPrefsById(request.uid).edit().putBoolean("HAS_FILLED_BASE_INFO", true).apply();

        parent.reportLoginOnce();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LoginModel", "check has filled base info error, code: %d, message: %s", code, message);
        // Code -1 is treated as info not filled, not as an error. The four social sources re-run
        // their platform login, PHONE goes straight to the fill-info step with no prefilled data,
        // and the two remaining listed sources each take their own model call. Any unlisted source
        // does nothing, which leaves the login unfinished.
        if (code == -1) {
            switch (source) {
                case FACEBOOK:
                case QQ:
                case WECHAT:
                case WEIBO:
                    parent.loginBySource(source);
                    break;

                case YY:
                    parent.fetchYyUserInfo();
                    break;

                case PHONE:
                    parent.onBaseInfoNotFilled(null);
                    break;
                case XIAOMI:
                    parent.loginAsTempUser();
                    break;
                default:
                    break;
            }
        } else {
            parent.statTracker.reportFailure("GET_USER", code, message);
            parent.onLoginError(code, message);
        }
    }
}
