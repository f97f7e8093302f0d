/*
 * Stand-in for the app-update SDK (com.yy.yyappupdate, obfuscated names kept): the service (AppUpdateService)
 * asks the update server that a setting names.
 */
package com.yy.yyappupdate.a.a;

/** Download speed info. */
public class a {
}
