/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.a;

/** Download listener. */
public interface a_2 {
    void onDownloadUpdateConfigStatus(int resCode, String errorMsg);

    void onDownloadApkProgress(long total, long done);

    void onDownloadApkStatus(boolean isSuccess, int retryCount, com.yy.yyappupdate.a.a.a speedInfo);
}
