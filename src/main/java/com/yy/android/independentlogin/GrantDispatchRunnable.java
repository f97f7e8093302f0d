/*
 * Delivers a saved login entity to the wrapped callback of a GrantSaveCallback, so posting this
 * runnable on the main handler makes onGrantSuc run on that thread.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.entity.LoginEntity;

class GrantDispatchRunnable implements Runnable {
    final GrantSaveCallback owner;
    final LoginEntity grantResult;

    GrantDispatchRunnable(GrantSaveCallback owner, LoginEntity grantResult) {
        this.owner = owner;
        this.grantResult = grantResult;
    }

    @Override
    public void run() {
        owner.callback.onGrantSuc(grantResult);
    }
}
