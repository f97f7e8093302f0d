/*
 * Handles the server's reply to a contacts upload. On success it records, for a Weibo upload only,
 * that the fans were uploaded, then passes the friend list to the UploadContacts observers. On
 * failure it passes the code and message to the same observers. The request code is passed back in
 * both cases so observers can match the reply to the request.
 */
package com.yy.ourtimes.model;

import android.content.Context;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;
import com.yy.ourtimes.session.PrefsWrapper;

import java.util.ArrayList;

/**
 * Relays the friends found among the uploaded contacts to UploadContacts observers; after a Weibo
 * upload the fans are marked as uploaded.
 */
class UploadFriendshipsCallback extends HttpCallback<ArrayList<ContactInfo>> {

    final ContactFriendsLoader loader;
    /**
     * Needed only to reach the preferences when a Weibo upload succeeds.
     */
    final Context context;
    /**
     * Only UserSource.WEIBO changes the behaviour; any other source just notifies observers.
     */
    final UserSource source;
    /**
     * Returned unchanged to observers on success and on failure.
     */
    final int requestCode;

    UploadFriendshipsCallback(ContactFriendsLoader loader, Object type, Context context, UserSource source, int requestCode) {
        super(type);
        this.loader = loader;
        this.context = context;
        this.source = source;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(ArrayList<ContactInfo> friends) {
        if (source == UserSource.WEIBO) {
            // Written before the observers run, so the flag is set by the time
            // uploadContactsSuccess is called.
            PrefsWrapper.UserPrefs.setWeiboFansUploaded(context, true);
        }
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.UploadContacts.class)
                .uploadContactsSuccess(friends, requestCode);
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed upload leaves the Weibo flag as it was.
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.UploadContacts.class).uploadContactsFailed(code, message, requestCode);
    }
}
