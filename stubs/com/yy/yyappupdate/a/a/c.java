/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): there is no update
 * server; nothing is sent away.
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
