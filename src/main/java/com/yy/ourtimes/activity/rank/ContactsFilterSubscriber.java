/*
 * Rx Action1 that takes an emitted contact list and hands it to the owning LookUpFriendsFragment's
 * updateContacts. The unchecked cast in call assumes each emission is a List of ContactInfo.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.entity.ContactInfo;

import java.util.List;

import rx.functions.Action1;

class ContactsFilterSubscriber implements Action1 {
    final LookUpFriendsFragment fragment;

    ContactsFilterSubscriber(LookUpFriendsFragment paramLookUpFriendsFragment) {
        this.fragment = paramLookUpFriendsFragment;
    }

    @Override
    public void call(Object paramObject) {
        this.refreshContacts((List<ContactInfo>) paramObject);
    }

    public void refreshContacts(List<ContactInfo> friends) {
        this.fragment.updateContacts(friends);
    }
}
