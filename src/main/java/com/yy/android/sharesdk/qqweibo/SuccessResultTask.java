/*
 * Reports a successful post to pendingCallback with the controller's current token, user info and
 * the result's string form.
 */
package com.yy.android.sharesdk.qqweibo;

import com.tencent.weibo.android.model.ModelResult;

class SuccessResultTask implements Runnable {
    final ModelResult result;
    final ShareHttpCallback handler;

    SuccessResultTask(ShareHttpCallback handler, ModelResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        if (handler.controller.pendingCallback != null) {
            handler.controller.pendingCallback.onCompleteSuc(handler.controller.tokenInfo, handler.controller.userInfo,
                    result.toString());
        }
    }
}
