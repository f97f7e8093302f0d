/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): a typed reply handler of the same
 * shape as HttpCallback (onSuccess(T), onFailure(int,String)).
 */
package com.yy.httpproxy;

public abstract class ResponseHandler<T> extends HttpCallback<T> {

    public ResponseHandler(Object type) {
        super(type);
    }
}
