/*
 * Emits the owner's stored string, as returned by AccountHttpClient.readStoredString, once per
 * subscription and then completes; the value is read at subscribe time.
 */
package com.yy.ourtimes.model.http;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the stored string read through {@link AccountHttpClient}.
 */
class StoredStringOnSubscribe implements Observable.OnSubscribe<String> {

    final AccountHttpClient owner;

    StoredStringOnSubscribe(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext(AccountHttpClient.readStoredString(owner, owner.storedString));
        subscriber.onCompleted();
    }
}
