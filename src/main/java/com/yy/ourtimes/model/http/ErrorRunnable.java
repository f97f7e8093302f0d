/*
 * Wraps a failure delivery as a Runnable so it can run later. When run, it passes the error's
 * status code and display message to the callback's onFailure.
 */
package com.yy.ourtimes.model.http;

import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RequestError;

/**
 * Delivers a {@link RequestError} to its callback.
 */
class ErrorRunnable implements Runnable {

    final BaseRevenueClient owner;
    final HttpCallback callback;
    final RequestError error;

    ErrorRunnable(BaseRevenueClient client, HttpCallback c, RequestError e) {
        owner = client;
        callback = c;
        error = e;
    }

    @Override
    public void run() {
        callback.onFailure(error.statusCode, error.displayError);
    }
}
