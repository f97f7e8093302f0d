/*
 * Stand-in for the app-update SDK's service (com.yy.yyappupdate, obfuscated names kept): there is
 * no update server and nothing is sent away. A query answers 204 (no update for the configured
 * version); with no update there is nothing to download or install, so those calls answer false.
 * Each call is logged through the configured logger.
 */
package com.yy.yyappupdate;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;

public enum AppUpdateService {
    INSTANCE;

    private b_2 config;

    /** Sets up the service. */
    public void a(b_2 config) {
        this.config = config;
        log("configured, product " + config.productId + ", version " + config.version + ", channel " + config.channel);
    }

    /** Starts the apk download. */
    public boolean a(com.yy.yyappupdate.a.a_2 downloadListener) {
        log("download requested: no update to download");
        return false;
    }

    /** Installs the downloaded apk. */
    public boolean a(com.yy.yyappupdate.a.b installListener) {
        log("install requested: nothing downloaded");
        return false;
    }

    /** Asks for an update. */
    public void a(long uid, int flag, com.yy.yyappupdate.a.c queryListener) {
        log("query: no update server, no update for version " + (config == null ? null : config.version));
        if (queryListener != null) {
            queryListener.onQueryResult(204, null);
        }
    }

    private void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.log(Log.INFO, "%s", message);
        } else {
            Logger.info("AppUpdateService", "%s", message);
        }
    }
}
