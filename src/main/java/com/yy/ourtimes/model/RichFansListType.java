/*
 * A Gson TypeToken capturing ArrayList<ContactInfo>, used to deserialize that list despite
 * erasure. It is built with a ContactFriendsLoader, which it only stores.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.ContactInfo;

import java.util.ArrayList;

class RichFansListType extends TypeToken<ArrayList<ContactInfo>> {

    RichFansListType(ContactFriendsLoader contactFriendsLoader) {
        this.contactFriendsLoader = contactFriendsLoader;
    }
    private final ContactFriendsLoader contactFriendsLoader;
}
