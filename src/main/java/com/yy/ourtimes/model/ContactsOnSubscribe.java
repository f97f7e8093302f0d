/*
 * Each subscription calls loader.readPhoneContacts once, on the thread the subscription runs on,
 * then emits the list and completes.
 */
package com.yy.ourtimes.model;

import android.content.Context;

import com.yy.ourtimes.entity.ContactInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the phone's contacts once per subscription.
 */
class ContactsOnSubscribe implements Observable.OnSubscribe<List<ContactInfo>> {

    final ContactFriendsLoader loader;
    final Context context;

    ContactsOnSubscribe(ContactFriendsLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super List<ContactInfo>> subscriber) {
        // Any exception from reading, including a SecurityException, becomes onError instead of
        // being thrown at the subscriber's thread, so ContactFriendsSubscriber can sort it.
        try {
            subscriber.onNext(loader.readPhoneContacts(context));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
