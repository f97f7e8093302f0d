/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the callback base known by its
 * obfuscated name h, whose subclasses handle a reply in a(T) and a failure in a(int, String).
 * A failure reaching any of the family's failure names (onError, onFailure, onFail, a(int,String))
 * is routed to every one of them that a subclass overrides, so no subclass's handler is dead.
 */
package com.yy.httpproxy;

public abstract class h<T> extends ReplyCallback<T> {

    private boolean routing;

    public h(Object responseType) {
        super(responseType);
    }

    @Override
    public void onSuccess(T result) {
        a(result);
    }

    public void a(T result) {
    }

    @Override
    public void onError(int code, String message) {
        route(code, message);
    }

    public void a(int code, String message) {
        route(code, message);
    }

    /**
     * Calls each failure name once; the base versions return at once while routing, so only the
     * overridden ones run.
     */
    void route(int code, String message) {
        if (routing) {
            return;
        }
        routing = true;
        try {
            routeFailure(code, message);
        } finally {
            routing = false;
        }
    }

    void routeFailure(int code, String message) {
        onError(code, message);
        a(code, message);
    }
}
