/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): base of its reply callbacks.
 * responseType is the Class or Type the reply is parsed into (read by the project's clients).
 */
package com.yy.httpproxy;

public abstract class ReplyCallback<T> {

    public Object responseType;

    public ReplyCallback(Object responseType) {
        this.responseType = responseType;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(int code, String message);
}
