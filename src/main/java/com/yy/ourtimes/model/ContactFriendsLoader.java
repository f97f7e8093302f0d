/*
 * Finds friends of the signed-in user from three places: the phone's address book, the Weibo
 * friends list, and the app-friend list the server returns for a source. Address-book reading runs
 * as an Observable built from ContactsOnSubscribe, subscribed on the IO scheduler, with results
 * delivered on the main thread to ContactFriendsSubscriber. Network replies go to
 * AppFriendsCallback, UploadFriendshipsCallback or WeiboFriendsCallback. Each of these receives
 * this loader and the caller's requestCode, so a reply can be matched to its request. Server calls
 * use the injected friendshipService and the uid from LoginSessionManager.
 */
package com.yy.ourtimes.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.FriendRequests;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.session.WeiboSession;
import com.yy.ourtimes.util.DeviceUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactFriendsLoader extends LiveModelBase {
    private static final int FLAG_NONE = 0;
    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SECOND = 2;
    private static final int FLAG_THIRD = 3;

    /**
     * Column order matters because readPhoneContacts reads by index: 0 display name, 1 number, 2
     * photo id, 3 contact id.
     */
    private static final String[] CONTACT_PROJECTION = {
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    @InjectBean
    private NyyHttpClient friendshipService;

    /**
     * Three cases are checked in order. If the user prefs say Weibo friends were already uploaded,
     * the server is asked for app friends of source WEIBO. Otherwise, if the Weibo session has
     * expired, LoadWeiboFriends observers get onWeiboTokenExpired with the requestCode. Otherwise
     * the friends list is fetched from the Weibo API with the session's token and uid, and handled
     * by WeiboFriendsCallback.
     */
    public void loadWeiboFriends(Context context, int requestCode) {
        if (isWeiboLinked(context)) {
            loadAppFriends(context, UserSource.WEIBO, requestCode);
        } else if (WeiboSession.getInstance(context).isExpired()) {
            NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadWeiboFriends.class).onWeiboTokenExpired(requestCode);
        } else {
            // The session's open id must be numeric, or Long.parseLong throws
            // NumberFormatException here.
            long uid = Long.parseLong(WeiboSession.getInstance(context).getOpenId());
            String url = "https://api.weibo.com/2/friendships/friends.json?access_token=" + WeiboSession.getInstance(context).getAccessToken() + "&uid=" + uid;
            AsyncHttp.get(url, new WeiboFriendsCallback(this, requestCode));
        }
    }

    /**
     * Posts the uid and the source's numeric value; the reply is parsed to the type from
     * RichFansListType and handed to AppFriendsCallback along with the requestCode.
     */
    public void loadAppFriends(Context context, UserSource source, int requestCode) {
        long uid = LoginSessionManager.getInstance().getUid();
        FriendRequests.ContactsUploadRequest pReq = new FriendRequests.ContactsUploadRequest(uid, source.getValue());
        friendshipService.postObject("/user/friend/getAppFriends", pReq, new AppFriendsCallback(this, new RichFansListType(this).getType(), requestCode));
    }

    /**
     * Reading contacts happens on Schedulers.io(); the resulting list is observed on the main
     * thread by ContactFriendsSubscriber, which also receives the context and requestCode.
     */
    public void loadContactFriends(Context context, int requestCode) {
        createContactsObservable(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactFriendsSubscriber(this, context, requestCode));
    }

    /**
     * Uploads the contact list together with the uid, the source and the device id.
     * UploadFriendshipsCallback also receives the context and source, so the reply can be handled
     * per source.
     */
    public void uploadFriendships(Context context, List<ContactInfo> contactInfoList, UserSource source, int requestCode) {
        long uid = LoginSessionManager.getInstance().getUid();
        String dtToken = DeviceUtil2.getDeviceId(context);
        FriendRequests.ContactsUploadRequest pReq = new FriendRequests.ContactsUploadRequest(uid, source, contactInfoList, dtToken);
        friendshipService.postObject("/user/friend/uploadFriendships",
                pReq,
                new UploadFriendshipsCallback(this, new RichFansListType(this).getType(), context, source, requestCode));
    }

    private Observable<List<ContactInfo>> createContactsObservable(Context context) {
        return Observable.create(new ContactsOnSubscribe(this, context));
    }

    /**
     * Builds one ContactInfo per display name by walking every phone row and collecting all
     * numbers under that name. Only digits are kept, and the device country code is prefixed when
     * the number does not already start with it. Example with country code "86": "(0)12-34"
     * becomes "01234" and then "8601234", while "86 555" becomes "86555" and is kept as is because
     * it already starts with 86.
     */
    final List<ContactInfo> readPhoneContacts(Context context) {
        // Keyed by display name (column 0), not by contact id, so contacts sharing a name are
        // merged into one entry.
        Map<String, ContactInfo> contactInfoMap = new HashMap<>();
        Cursor pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PROJECTION,
                null,
                null,
                null);

        String countryCode = DeviceUtil2.getCountryCode(context);

        // query can return null; the map then stays empty and an empty list is returned.
        if (pCur != null) {
            try {
                while (pCur.moveToNext()) {

                    String n = pCur.getString(1);
                    if (!TextUtils.isEmpty(n)) {
                        // Stripping every non-digit can leave an empty string, for example from a
                        // number made only of symbols; the next check skips such rows.
                        n = n.replaceAll("[^0-9]", "");
                        if (!TextUtils.isEmpty(n)) {
                            // prefix the country code when the number lacks it
                            if (!n.startsWith(countryCode)) {
                                n = countryCode + n;
                            }

                            String id = pCur.getString(0);
                            ContactInfo info = contactInfoMap.get(id);
                            if (info == null) {
                                info = new ContactInfo(id, new ArrayList<String>());
                                contactInfoMap.put(id, info);
                            }
                            info.getPhoneNums().add(n);

                            // A photo id above zero marks a contact with a photo, and the header
                            // URL is then that contact's content URI rather than an image URL. A
                            // later row with a photo under the same name overwrites it.
                            long contactId = pCur.getLong(3);
                            if (pCur.getLong(2) > 0) {
                                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                                info.setHeaderUrl(contactUri.toString());
                            }
                        }
                    }
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                pCur.close();
            }
        }
        // The list follows HashMap iteration, so its order is unspecified.
        List<ContactInfo> contactInfoList = new ArrayList<>();
        for (ContactInfo info : contactInfoMap.values()) {
            contactInfoList.add(info);
        }
        return contactInfoList;
    }

    /**
     * "Linked" here means the upload flag stored in user prefs, not the state of the Weibo
     * session.
     */
    private boolean isWeiboLinked(Context context) {
        return PrefsWrapper.UserPrefs.isWeiboFansUploaded(context);
    }
}
