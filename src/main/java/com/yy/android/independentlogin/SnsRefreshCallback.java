/*
 * Forwards the outcome of an SNS token refresh to a GrantCallback. A refreshed result is passed as
 * the granted entity, and a failure passes its code and message unchanged. With a null callback
 * both do nothing, and onSuc is left empty.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.callback.SnsRefreshListener;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsRefreshResult;

/** sns刷新成功和失败的回调类,结果转发给鉴权回调 */
class SnsRefreshCallback implements SnsRefreshListener {
    final Login login;
    final GrantCallback callback;

    SnsRefreshCallback(Login login, GrantCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onSuc(LoginResult result) {
    }

    @Override
    public void onSnsRefreshSuc(SnsRefreshResult result) {
        // An SnsRefreshResult is accepted where onGrantSuc expects a LoginEntity, so it is passed
        // without conversion.
        if (callback != null) {
            callback.onGrantSuc(result);
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (callback != null) {
            callback.onFail(errCode, errMsg);
        }
    }
}
