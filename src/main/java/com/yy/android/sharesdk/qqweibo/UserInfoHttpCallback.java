/*
 * Handles the profile response. On success it parses the result into the controller's shared
 * userInfo and reports it, with the token, to the caller; otherwise it reports failure 19.
 */
package com.yy.android.sharesdk.qqweibo;

import com.tencent.weibo.android.model.ModelResult;
import com.tencent.weibo.android.network.HttpCallback;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

class UserInfoHttpCallback implements HttpCallback {
    final QWeiboSdkController controller;
    final ShareCallback2 callback;

    UserInfoHttpCallback(QWeiboSdkController controller, ShareCallback2 callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(Object object) {
        // A null result reports nothing to the caller.
        if (object != null) {
            ModelResult result = (ModelResult) object;
            if (result != null && result.isSuccess()) {
                String resultString = result.getObj().toString();
                SdkLogger.info(" resultString = %s", resultString);
                // Stored on the controller, so later loadToken and share results also carry it; it
                // is null when parsing fails.
                controller.userInfo = controller.parseUserInfo(resultString);

                callback.onCompleteSuc(controller.tokenInfo, controller.userInfo, null);
            } else {
                callback.onFail(19);
            }
        }
    }
}
