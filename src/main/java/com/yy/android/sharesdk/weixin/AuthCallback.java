/*
 * Receives the authorization response for the controller whose state it shares; a parsed token
 * leads on to fetchUserInfo, while a parse failure or a request error reports code 30.
 */
package com.yy.android.sharesdk.weixin;

import android.util.Log;

import com.yy.android.sharesdk.api.ApiListener;

class AuthCallback implements ApiListener {
    final WeXinSdkController controller;

    AuthCallback(WeXinSdkController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object object) {
    	Log.e("ShareDebug", " object received");
        // The token is stored before the null check, so a failed parse also clears any earlier
        // token on the controller.
        controller.tokenInfo = WeXinSdkController.parseTokenInfo(controller, object);
        if (controller.tokenInfo == null) {
            if (controller.callback != null) {
                controller.callback.onFail(30);
            }
        } else {
            controller.fetchUserInfo();
        }
    }

    @Override
    public void onError(Object object) {
        if (controller.callback != null) {
            controller.callback.onFail(30);
        }
    }
};
