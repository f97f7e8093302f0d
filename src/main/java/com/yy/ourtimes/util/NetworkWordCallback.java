/*
 * Turns an AsyncHttp result into Rx signals for the subscriber NetworkWordLoader hands it: a
 * response becomes one onNext followed by onCompleted.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.http.AsyncHttp;

import rx.Subscriber;

class NetworkWordCallback implements AsyncHttp.ResultCallback {

    final NetworkWordLoader owner;
    final Subscriber subscriber;

    NetworkWordCallback(NetworkWordLoader owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        // statusCode is not checked, so any body that reaches onSuccess is emitted.
        subscriber.onNext(response);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(String url, int statusCode, int errorCode, Throwable error) {
        // A failed request becomes onError, which ends the stream without any item.
        subscriber.onError(error);
    }

}
