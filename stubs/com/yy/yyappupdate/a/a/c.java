/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.a.a;

/** Update info; a() is the apk URL. */
public class c {
    private final String apkUrl;

    public c(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String a() {
        return apkUrl;
    }
}
