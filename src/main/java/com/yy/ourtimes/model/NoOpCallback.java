/*
 * Callback for requests whose reply is ignored: both outcomes are discarded without logging, so
 * any failure goes unnoticed.
 */
package com.yy.ourtimes.model;

import com.yy.httpproxy.HttpCallback;

class NoOpCallback extends HttpCallback<Object> {
    final LiveModel model;

    NoOpCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(Object result) {
        // 什么都不做
    }

    @Override
    public void onFailure(int code, String message) {
        // 什么都不做
    }
}
