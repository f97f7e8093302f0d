/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.a;

/** Install-failure listener. */
public interface b {
    void onInstallFailed(int resCode, com.yy.yyappupdate.a.a.b info);
}
