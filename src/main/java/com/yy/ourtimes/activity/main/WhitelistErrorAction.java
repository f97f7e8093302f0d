/*
 * Rx error action for the whitelist check: it logs the throwable's text at info level and does
 * nothing else; a value that is not a Throwable makes the cast throw.
 */
package com.yy.ourtimes.activity.main;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class WhitelistErrorAction implements Action1 {
    final MainActivity activity;

    WhitelistErrorAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        logWhitelistError((Throwable) o);
    }

    public void logWhitelistError(Throwable throwable) {
        Logger.info("MainActivity", "isInWhitelist exception :" + throwable.toString());
    }
}
