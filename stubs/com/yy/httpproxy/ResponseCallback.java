/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): a typed reply callback of the same
 * shape as HttpCallback (onSuccess(T), onFailure(int,String)).
 */
package com.yy.httpproxy;

public abstract class ResponseCallback<T> extends HttpCallback<T> {

    public ResponseCallback(Object type) {
        super(type);
    }
}
