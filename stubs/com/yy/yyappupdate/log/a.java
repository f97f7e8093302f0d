/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.log;

/** Logger the SDK writes through. */
public interface a {
    void log(int level, String tag, Object... args);
}
