package com.yy.ourtimes.model;

import android.text.TextUtils;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.statistics.LoginStatHelper;

class SnsLoginListener implements SnsLoginResultCallback {

    final LoginModel parent;
    final AppConstants.LoginType loginType;
    final boolean needSource;
    final int loginCode;

    SnsLoginListener(LoginModel parent, AppConstants.LoginType loginType, boolean needSource, int loginCode) {
        this.parent = parent;
        this.loginType = loginType;
        this.needSource = needSource;
        this.loginCode = loginCode;
    }

    @Override
    public void onSuc(LoginResult result) {
    }

    @Override
    public void onSnsLoginSuc(SnsLoginEntity snsLoginEntity) {
        // The app is marked non-anonymous and an SDK success is counted before the uid is checked.
        // So even an empty-uid login, which then fails, leaves both of these set.
        Config.INSTANCE.setAnonymous(false);
        Logger.info("LoginModel", "onSnsLoginSuc:%s", snsLoginEntity.getDescription());

        LoginStatHelper.INSTANCE.setHiidoUid();
        parent.statTracker.reportSuccess("SDK");
        if (!TextUtils.isEmpty(snsLoginEntity.getUid())) {
            LoginStatHelper.INSTANCE.reportLoginSuccessType(loginType);

            LoginSessionManager.getInstance().setLoginEntity(snsLoginEntity);
            parent.saveSnsAccount(snsLoginEntity, loginType);
            // With needSource false, the source mapping and the base-info check are skipped and
            // success is reported straight away.
            if (needSource) {
                UserSource userSource = loginType.toUserSource();
                // A login type that maps to no user source fails the login, even though the
                // session entity and account were already saved above.
                if (userSource != null) {
                    PrefsWrapper.UserPrefs.setUserSource(parent.context, userSource.getValue());
                    parent.checkBaseInfoThenLogin(userSource, true);
                } else {
                    Logger.error("LoginModel", "登录失败：user source为空");
                    NotificationCenter.INSTANCE.getObserver(LoginCallback.SnsLogin.class)
                        .onSnsLoginFailed(loginCode, parent.context.getString(R.string.login_failed));
                    return;
                }
            }
            // Sent when the uid is non-empty, unless no user source was found above.
            NotificationCenter.INSTANCE.getObserver(LoginCallback.SnsLogin.class)
                .onSnsLoginSuccess(loginCode);
        } else {
            Logger.error("LoginModel", "登录失败：uid为空");
            NotificationCenter.INSTANCE.getObserver(LoginCallback.SnsLogin.class)
                .onSnsLoginFailed(loginCode, parent.context.getString(R.string.login_failed));
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Failures are recorded with the login type for stats and passed on without any message
        // mapping.
        LoginStatHelper.INSTANCE.reportLoginFailureType(loginType, errorCode, message);
        parent.statTracker.reportFailure("SDK", errorCode, message);
        Logger.error("LoginModel", "sns login failed: %d, %s", errorCode, message);
        NotificationCenter.INSTANCE.getObserver(LoginCallback.SnsLogin.class)
            .onSnsLoginFailed(loginCode, message);
    }
}
