/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): there is no update
 * server; nothing is sent away.
 */
package com.yy.yyappupdate.log;

/** Logger the SDK writes through. */
public interface a {
    void log(int level, String tag, Object... args);
}
