package com.yy.ourtimes.model;

import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.http.NyyException;
import com.yy.ourtimes.model.response.RoomData;

import rx.Subscriber;

/**
 * Bridges the /cat/start HTTP callback into the Rx subscriber: exactly one terminal event per
 * reply.
 */
class StartCatHandler extends HttpCallback<RoomData.PromptInfo> {


    final StartCatOnSubscribe parent;
    final Subscriber subscriber;

    StartCatHandler(StartCatOnSubscribe parent, Object tag, Subscriber subscriber) {
        super(tag);
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(RoomData.PromptInfo result) {
        // A null result is emitted as is. Subscribers must accept a null PromptInfo.
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        // The HTTP code is kept inside NyyException so downstream error handling can branch on it.
        subscriber.onError(new NyyException(message, code));
    }
}
