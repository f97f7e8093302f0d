/*
 * Posted to the main-thread Handler by NyyHttpClient.dispatchSuccess when a result arrives on
 * another thread; it hands the result to the callback.
 */
package com.yy.ourtimes.model.http;

import com.yy.httpproxy.ReplyCallback;

class SuccessDispatchRunnable implements Runnable {
    final NyyHttpClient client;
    final ReplyCallback callback;
    final Object response;

    SuccessDispatchRunnable(NyyHttpClient client, ReplyCallback callback, Object response) {
        this.client = client;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }
}
