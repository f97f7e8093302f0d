package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.ContactInfo;

import java.util.ArrayList;

/**
 * Captures ArrayList<ContactInfo> for Gson, which cannot read generic element types from a plain Class.
 */
class ContactInfoListType extends TypeToken<ArrayList<ContactInfo>> {

    ContactInfoListType(ContactFriendsLoader owner) {
        this.owner = owner;
    }
    private final ContactFriendsLoader owner;
}
