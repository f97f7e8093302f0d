/*
 * Resumes a share after authorize succeeds. It holds the content, picture path and caller callback
 * captured by QWeiboSdkController.share. On success it posts them with a WeiboAPI built from the
 * controller's newly stored access token. Failure and cancel go straight to the caller's callback.
 */
package com.yy.android.sharesdk.qqweibo;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.weibo.android.api.WeiboAPI;
import com.tencent.weibo.android.model.AccountModel;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;
import com.yy.android.sharesdk.log.SdkLogger;

class ShareAfterAuthCallback implements ShareCallback2 {
    final QWeiboSdkController controller;
    final Activity activity;
    final String content;
    final String picPath;
    final ShareCallback2 callback;

    ShareAfterAuthCallback(QWeiboSdkController controller, Activity activity, String content, String picPath,
            ShareCallback2 callback) {
        this.controller = controller;
        this.activity = activity;
        this.content = content;
        this.picPath = picPath;
        this.callback = callback;
    }

    @Override
    public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 userInfo2, String s) {
        // The tokenInfo argument is ignored, and the token is read from the controller, where
        // onAuthPassed stored it. With no token, only a log is written and the caller gets no
        // callback.
        String token = controller.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            SdkLogger.error("QWeiboSdkController", " QWeiobo accessToken == null");
        } else {
            AccountModel accountModel = new AccountModel(token);
            WeiboAPI weiboAPI = new WeiboAPI(accountModel);
            if (weiboAPI != null) {
                // The send result reaches pendingCallback, which share set to this same
                // caller callback unless a later share replaced it.
                controller.sendWeibo(activity, content, picPath, weiboAPI);
            } else {
                SdkLogger.error("QWeiboSdkController", "QWeibo  weiboAPI = null");
            }
        }
    }

    @Override
    public void onFail(int i) {
        if (callback != null) {
            // Auth failures, such as 23 from onAuthFail, reach the caller unchanged.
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
