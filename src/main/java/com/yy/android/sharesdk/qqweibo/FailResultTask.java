/*
 * Reports failure 10 to the controller's pendingCallback, if set, when a post's result is neither
 * expired nor successful.
 */
package com.yy.android.sharesdk.qqweibo;

class FailResultTask implements Runnable {
    final ShareHttpCallback handler;

    FailResultTask(ShareHttpCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.controller.pendingCallback != null) {
            handler.controller.pendingCallback.onFail(10);
        }
    }
}
