/*
 * Resumes login after authorize succeeds. It builds a UserAPI from the controller's new access
 * token and requests the user profile. The profile result reaches the caller's callback through
 * UserInfoHttpCallback. Failure and cancel pass straight through to the caller.
 */
package com.yy.android.sharesdk.qqweibo;

import android.app.Activity;

import com.tencent.weibo.android.api.UserAPI;
import com.tencent.weibo.android.model.AccountModel;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;
import com.yy.android.sharesdk.log.SdkLogger;

class UserInfoFetchCallback implements ShareCallback2 {
    final QWeiboSdkController controller;
    final Activity activity;
    final ShareCallback2 callback;

    UserInfoFetchCallback(QWeiboSdkController controller, Activity activity, ShareCallback2 callback) {
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 userInfo2, String s) {
        // The tokenInfo argument is ignored, and the token comes from the controller. When it is
        // null, only a log is written and the caller gets no callback.
        String accessToken = controller.getAccessToken();
        if (accessToken == null) {
            SdkLogger.error("QWeiboSdkController", "QWeibo accessToken == null");
        } else {
            AccountModel accountModel = new AccountModel(accessToken);
            UserAPI userApi = new UserAPI(accountModel);
            if (userApi != null) {
                controller.requestUserInfo(activity, callback, userApi);
            } else {
                SdkLogger.error("QWeiboSdkController", "QWeibo userApi == null");
            }
        }
    }

    @Override
    public void onFail(int i) {
        if (callback != null) {
            callback.onFail(i);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public boolean isGetCode() {
        return false;
    }

}
