/*
 * Receives the token-refresh response and writes the parsed token into the controller's shared
 * state. On success it reports the token to the controller's callback and then caches it under the
 * controller's cache key. A parse failure or a request error reports code 30.
 */
package com.yy.android.sharesdk.weixin;

import com.yy.android.sharesdk.api.ApiListener;
import com.yy.android.sharesdk.log.SdkLogger;

class RefreshTokenCallback implements ApiListener {
    final WeXinSdkController controller;

    RefreshTokenCallback(WeXinSdkController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object object) {
        controller.tokenInfo = WeXinSdkController.parseTokenInfo(controller, object);
        SdkLogger.log("ShareDebug", " refresh Suc ");
        if (controller.tokenInfo == null) {
            if (controller.callback != null) {
                controller.callback.onFail(30);
            }
        } else {
            // The callback and the cache are each optional, and the token is reported before it is
            // saved.
            if (controller.callback != null) {
                controller.callback.onCompleteSuc(controller.tokenInfo, null, null);
            }
            if (controller.shareContext != null) {
                controller.shareContext.saveToken(controller.tokenInfo, controller.getCacheKey());
            }
        }
    }

    @Override
    public void onError(Object object) {
        SdkLogger.log("ShareDebug", " refresh Fail ");
        if (controller.callback != null) {
            controller.callback.onFail(30);
        }
    }
};
