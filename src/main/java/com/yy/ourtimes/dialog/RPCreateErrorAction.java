/*
 * Logs an error from the minimum-amount query timer under the RPCreateDialog tag, with the
 * throwable attached. It does not stop, retry or change the dialog.
 */
package com.yy.ourtimes.dialog;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

/***
 * 打印错误信息
 */
class RPCreateErrorAction implements Action1<Throwable> {

    final RPCreateDialog dialog;

    RPCreateErrorAction(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        logTimerError(throwable);
    }

    public void logTimerError(Throwable throwable) {
        Logger.error("RPCreateDialog", "Query min MB timer error.", throwable);
    }
}
