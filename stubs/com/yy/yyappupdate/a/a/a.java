/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): there is no update
 * server; nothing is sent away.
 */
package com.yy.yyappupdate.a.a;

/** Download speed info. */
public class a {
}
