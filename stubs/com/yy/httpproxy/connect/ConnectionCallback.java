/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): told when the push connection comes
 * up or goes down.
 */
package com.yy.httpproxy.connect;

public interface ConnectionCallback {
    void onConnect(String uid);

    void onDisconnect();
}
