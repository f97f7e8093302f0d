/*
 * Rx Action1 that puts an emitted List of ContactInfo into the fragment's adapter and then calls
 * finishLoading, so the loading state ends only after the data is in place.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.entity.ContactInfo;

import java.util.List;

import rx.functions.Action1;

class ContactsLoadSubscriber implements Action1 {
    final LookUpFriendsFragment fragment;

    ContactsLoadSubscriber(LookUpFriendsFragment paramLookUpFriendsFragment) {
        this.fragment = paramLookUpFriendsFragment;
    }

    @Override
    public void call(Object paramObject) {
        this.loadContacts((List<ContactInfo>) paramObject);
    }

    public void loadContacts(List<ContactInfo> friends) {
        this.fragment.adapter.setData(friends);
        this.fragment.finishLoading();
    }
}
