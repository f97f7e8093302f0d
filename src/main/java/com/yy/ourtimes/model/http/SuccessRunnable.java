/*
 * Wraps a success delivery as a Runnable so it can run later. When run, it passes the stored
 * result to the callback's onSuccess unchanged.
 */
package com.yy.ourtimes.model.http;

import com.yy.httpproxy.HttpCallback;

/**
 * Delivers a successful result to its callback.
 */
class SuccessRunnable implements Runnable {

    final BaseRevenueClient owner;
    final HttpCallback callback;
    final Object result;

    SuccessRunnable(BaseRevenueClient client, HttpCallback c, Object r) {
        owner = client;
        callback = c;
        result = r;
    }

    @Override
    public void run() {
        callback.onSuccess(result);
    }
}
