package com.yy.ourtimes.model;

import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.http.NyyException;

import rx.Subscriber;

/**
 * Hands the reply of one request to an Rx subscriber: the result, or a NyyException with the code.
 */
class SubscriberHandler<T> extends HttpCallback<T> {

    final Subscriber<? super T> subscriber;

    SubscriberHandler(Object type, Subscriber<? super T> subscriber) {
        super(type);
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(T result) {
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        subscriber.onError(new NyyException(message, code));
    }
}
