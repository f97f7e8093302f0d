/*
 * Wraps a GrantCallback so that a successful grant is stored first and announced afterwards. The
 * entity becomes the session's current login, is kept as JSON under "lastlogininfo", and is
 * written to LoginDatabase as a login record. Only then does GrantDispatchRunnable post onGrantSuc
 * to the main handler. Failures skip storage and go straight to LoginModel.postFailCallback with
 * the original code.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.android.independentlogin.db.LoginDatabase;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;

/** 鉴权成功后保存登录信息，再在主线程回调 */
class GrantSaveCallback implements GrantCallback {
    final LoginModel loginModel;
    final String account;
    final String password;
    final GrantCallback callback;

    GrantSaveCallback(LoginModel loginModel, String account, String password, GrantCallback callback) {
        this.loginModel = loginModel;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    /**
     * Left empty; this wrapper acts only on grant success and failure.
     */
    @Override
    public void onSuc(LoginResult loginResult) {
    }

    @Override
    public void onGrantSuc(LoginEntity grantResult) {
        LoginSessionManager.getInstance().setLoginEntity(grantResult);

        // 非空账号进行两次编码
        String loginAccount = account;
        // The account is encoded twice only when it is not blank; a blank account goes into the
        // record as is.
        if (!LoginUtils.isBlank(account)) {
            loginAccount = LoginUtils.encode(LoginUtils.encode(account));
        }

        // These writes run on the calling thread before the post, so by the time the wrapped
        // callback runs, the session, the preference and the database row are all in place.
        loginModel.putString("lastlogininfo", grantResult.toJson());
        // 将登录记录存储到数据库
        LoginDatabase.save(LoginModel.buildLoginRecord(loginModel, grantResult, loginAccount, password, ""));

        // 通知成功
        loginModel.mainHandler.post(new GrantDispatchRunnable(this, grantResult));
    }

    /**
     * failMsg is dropped; only resCode is forwarded.
     */
    @Override
    public void onFail(int resCode, String failMsg) {
        LoginModel.postFailCallback(loginModel, resCode, callback);
    }
}
