/*
 * Writes every count it receives into the owner's count field, so the latest value wins;
 * completion and errors are ignored and leave the field unchanged.
 */
package com.yy.ourtimes.model.http;

import rx.Subscriber;

/**
 * Stores each received count in {@link AccountHttpClient}.
 */
class CountSubscriber extends Subscriber<Integer> {

    final AccountHttpClient owner;

    CountSubscriber(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(Integer count) {
        owner.count = count;
    }
}
