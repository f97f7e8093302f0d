/*
 * Logs a throwable passed to it, such as an Rx error, under the RPReceivedDialog tag. Nothing else
 * happens, and the dialog is not dismissed.
 */
package com.yy.ourtimes.dialog;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

/***
 * 打印错误信息
 */
class RPReceivedErrorAction implements Action1<Throwable> {

    final RPReceivedDialog dialog;

    RPReceivedErrorAction(RPReceivedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        Logger.error("RPReceivedDialog", throwable);
    }
}
