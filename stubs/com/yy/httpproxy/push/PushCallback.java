/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): receives each pushed message.
 */
package com.yy.httpproxy.push;

public interface PushCallback {
    void onPush(String message);
}
