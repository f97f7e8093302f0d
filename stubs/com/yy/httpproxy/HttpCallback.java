/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the typed reply callback the project's
 * handlers extend. type holds the same Class/Type as responseType. Subclasses handle failure under
 * onFailure, onError or onFail; any of these names (and h's a(int,String)) reaches the ones a
 * subclass overrides.
 */
package com.yy.httpproxy;

public abstract class HttpCallback<T> extends h<T> {

    public Object type;

    public HttpCallback(Object type) {
        super(type);
        this.type = type;
    }

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void a(T result) {
        onSuccess(result);
    }

    public void onFailure(int code, String message) {
        route(code, message);
    }

    public void onFail(int code, String message) {
        route(code, message);
    }

    @Override
    void routeFailure(int code, String message) {
        super.routeFailure(code, message);
        onFailure(code, message);
        onFail(code, message);
    }
}
