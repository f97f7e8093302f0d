/*
 * Emits the owner's count to each subscriber once, at subscription time, reading the field as it
 * is at that moment.
 */
package com.yy.ourtimes.model.http;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the count currently held by {@link AccountHttpClient}.
 */
class CountOnSubscribe implements Observable.OnSubscribe<Integer> {

    final AccountHttpClient owner;

    CountOnSubscribe(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        subscriber.onNext(owner.count);
    }
}
