/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.a;

/** Update-query listener: result 200 update, 204 none, 101 error. */
public interface c {
    void onQueryResult(int result, com.yy.yyappupdate.a.a.c info);
}
