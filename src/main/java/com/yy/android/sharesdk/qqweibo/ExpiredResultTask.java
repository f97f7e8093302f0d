/*
 * Reports failure 9 to the controller's pendingCallback, if one is set; ShareHttpCallback posts it
 * for an expired result.
 */
package com.yy.android.sharesdk.qqweibo;

class ExpiredResultTask implements Runnable {
    final ShareHttpCallback handler;

    ExpiredResultTask(ShareHttpCallback handler) {
        this.handler = handler;
    }

    @Override public void run() {
        if (handler.controller.pendingCallback != null) {
            handler.controller.pendingCallback.onFail(9);
        }
    }
}
