package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;

import rx.Subscriber;

/**
 * Maps any successful report reply to true. The body is ignored, so every server success counts.
 */
class ReportLiveHandler extends HttpCallback<Object> {

    final ReportLiveOnSubscribe parent;
    final Subscriber subscriber;

    ReportLiveHandler(ReportLiveOnSubscribe parent, Object tag, Subscriber subscriber) {
        super(tag);
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "report live illegal result");
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        // The code is flattened into the message text, so subscribers cannot read it as a number.
        subscriber.onError(new Exception(String.format("code = %d , message = %s", code, message)));
    }
}
