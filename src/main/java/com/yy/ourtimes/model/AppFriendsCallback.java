/*
 * Takes the server's list of contacts who already use the app and passes it, or the failure code
 * and message, to the LoadFriends observer from NotificationCenter. Each call carries requestCode
 * unchanged, so the caller can match the reply to the request it made.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;

import java.util.ArrayList;

/**
 * Relays the friends that already use the app to LoadFriends observers; requestCode is echoed.
 */
class AppFriendsCallback extends HttpCallback<ArrayList<ContactInfo>> {

    final ContactFriendsLoader loader;
    final int requestCode;

    AppFriendsCallback(ContactFriendsLoader loader, Object type, int requestCode) {
        // type goes to the HttpCallback constructor unchanged; the reply is expected as an
        // ArrayList of ContactInfo.
        super(type);
        this.loader = loader;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(ArrayList<ContactInfo> friends) {
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadFriends.class).loadFriendsSuccess(friends, requestCode);
    }

    @Override
    public void onFailure(int code, String message) {
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadFriends.class).loadFriendsFailed(code, message, requestCode);
    }
}
