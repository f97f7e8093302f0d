/*
 * Wraps one failure report as a Runnable: run calls the stored callback's onFail with the stored
 * error code and the message ErrorCodes gives for that code, looked up when run executes.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.ErrorCodes;

class FailDispatchTask implements Runnable {

    final LoginModel owner;

    final LoginCallback2 callback;

    final int errorCode;

    FailDispatchTask(LoginModel owner, LoginCallback2 callback, int errorCode) {

        this.owner = owner;
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {

        callback.onFail(errorCode, ErrorCodes.getErrorMessage(errorCode));
    }
}
