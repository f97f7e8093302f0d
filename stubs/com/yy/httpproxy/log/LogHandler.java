/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the logger class PushConfig creates
 * (by class, with its no-argument constructor) for the push client's log lines.
 */
package com.yy.httpproxy.log;

public interface LogHandler {
    void log(int level, String message, Throwable exception);
}
