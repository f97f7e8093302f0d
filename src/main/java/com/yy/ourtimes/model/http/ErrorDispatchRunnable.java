/*
 * Posted to the main-thread Handler by NyyHttpClient.dispatchError when an error is dispatched
 * from another thread; it forwards the status code and display message to the callback.
 */
package com.yy.ourtimes.model.http;

import com.yy.httpproxy.ReplyCallback;
import com.yy.ourtimes.entity.RequestError;

class ErrorDispatchRunnable implements Runnable {
    final NyyHttpClient client;
    final ReplyCallback callback;
    final RequestError response;

    ErrorDispatchRunnable(NyyHttpClient client, ReplyCallback callback, RequestError response) {
        this.client = client;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onError(response.statusCode, response.displayError);
    }
}
