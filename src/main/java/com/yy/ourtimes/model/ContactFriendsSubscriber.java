/*
 * Receives the contact list emitted by ContactsOnSubscribe and passes it, with requestCode, to the
 * LoadLocalContacts observer. Errors are split in two: a SecurityException, which Android raises
 * when contacts are read without permission, goes to loadContactsPermissionDenied, and any other
 * error goes to loadContactsFailed. Both error paths use code -1.
 */
package com.yy.ourtimes.model;

import android.content.Context;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;

import java.util.List;

import rx.Observer;

/**
 * Relays the read contacts to LoadLocalContacts observers; a SecurityException means the contacts
 * permission is missing.
 */
class ContactFriendsSubscriber implements Observer<List<ContactInfo>> {

    final ContactFriendsLoader loader;
    final Context context;
    final int requestCode;

    ContactFriendsSubscriber(ContactFriendsLoader loader, Context context, int requestCode) {
        this.loader = loader;
        this.context = context;
        this.requestCode = requestCode;
    }

    /**
     * Nothing to do here, since the list was already delivered in onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LookUpNewFriendsCallback.LoadLocalContacts observer = NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadLocalContacts.class);
        if (e instanceof SecurityException) {
            observer.loadContactsPermissionDenied(-1, e.getMessage(), requestCode);
        } else {
            // String.valueOf turns a null message into the text "null", so the observer never
            // receives a null message on this path.
            observer.loadContactsFailed(-1, String.valueOf(e.getMessage()), requestCode);
        }
    }

    @Override
    public void onNext(List<ContactInfo> contacts) {
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadLocalContacts.class).loadContactsSuccess(contacts, requestCode);
    }
}
