/*
 * Keeps the logged-in user's state in memory. On login it loads the info cached as JSON under a
 * per-uid preference key and requests fresh info from the server. It also loads the follow list
 * and queries the balance and gift bag. The follow state combines the loaded list with a set of
 * uids followed during this session. Both kinds of logout reset every field to its empty or -1
 * value.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.pay.UserPropsResponse;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.request.SocialParams;
import com.yy.ourtimes.util.GsonHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Holds the logged-in user's own data: the user info (cached as JSON in the preferences per uid,
 * refreshed from /user/get), the follow list and the revenue balance and gift bag.
 */
public class AccountHttpClient implements LoginCallback.Login, LoginCallback.LogoutListener {

    private static final String TAG = "UserInfoClient";
    private static final String PREFS_NAME = "ACCOUNT_INFO";
    /**
     * Joined with the uid to form the key, so each account on the device keeps its own cached
     * info.
     */
    private static final String USER_INFO_KEY = "MY_USER_INFO_";

    @InjectBean
    NyyHttpClient httpClient;
    @InjectBean
    DefaultRevenueClient revenueClient;
    @InjectBean
    Context context;

    /**
     * Starts at -1 and is set back to -1 on logout.
     */
    int count = -1;
    /**
     * The key for the current uid's cache; loadUserInfo and updateUserInfo rebuild it before they
     * use it.
     */
    String storedString;
    UserInfo userInfo = new UserInfo();
    ArrayList<FollowInfo> followList = new ArrayList<>();
    /**
     * Lets isFollowed see a follow made in this session before followList is fetched again.
     */
    private final Set<Long> followedUids = new HashSet<>();
    /**
     * The gift bags keyed by uid; null until they are loaded and again after logout.
     */
    Map<Long, UserPropsResponse> balanceMap;
    private int balance = -1;

    static String readStoredString(AccountHttpClient client, String key) {
        // Returns null when nothing is stored under the key.
        return client.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Never null; empty until the user's info is loaded.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void updateUserInfo(UserInfo info) {
        // A null info is ignored, so the memory copy, the cache and the observers are left
        // unchanged.
        if (info == null) {
            return;
        }
        userInfo = info;
        // Built from the uid logged in now, so the info is cached under that account and not a
        // previous one.
        storedString = USER_INFO_KEY + LoginSessionManager.getInstance().getUid();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(storedString, GsonHelper.toJson(info)).apply();
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.updateMyUserInfoToSp.class).updateMyUserInfo(info);
    }

    /**
     * Loads the cached info of the logged-in user, then the server's.
     */
    public void loadUserInfo() {
        storedString = USER_INFO_KEY + LoginSessionManager.getInstance().getUid();
        // The cached and the server streams are separate; the cached JSON is parsed and then
        // passes UserInfoNonNullFilter, while the server result goes to MyInfoSubscriber.
        Observable.create(new StoredStringOnSubscribe(this))
                .map(new UserInfoParser(this))
                .filter(new UserInfoNonNullFilter(this))
                .subscribe(new UserInfoSubscriber(this));
        Observable.create(new UserInfoOnSubscribe(this))
                .subscribe(new MyInfoSubscriber(this));
    }

    public void logout() {
        // Fresh empty objects replace the old ones rather than null, so getUserInfo and
        // getFollowInfos still return non-null values after logout.
        userInfo = new UserInfo();
        followList = new ArrayList<>();
        followedUids.clear();
        balanceMap = null;
        balance = -1;
        count = -1;
    }

    public boolean isFollowed(long uid) {
        // The session set is checked first; otherwise the loaded list is scanned, so the cost
        // grows with the list length.
        if (followedUids.contains(uid)) {
            return true;
        }
        for (FollowInfo info : followList) {
            if (info.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * A follow made in this session: counted in the user info and remembered for isFollowed.
     */
    public void addFollowing(long uid) {
        // followList is not changed here; the set stands in for the new follow until the list is
        // refreshed.
        followedUids.add(uid);
        increaseFollowingCount(1);
    }

    public void removeFollowing(long uid) {
        followedUids.remove(uid);
        // Goes through the iterator so that every entry with this uid can be removed during the
        // loop.
        for (Iterator<FollowInfo> it = followList.iterator(); it.hasNext(); ) {
            if (it.next().getUid() == uid) {
                it.remove();
            }
        }
        decreaseFollowingCount(1);
    }

    public void increaseFollowingCount(int count) {
        userInfo.setIdolCount(userInfo.getIdolCount() + count);
    }

    public void decreaseFollowingCount(int count) {
        // The count is clamped at zero: with an idolCount of 2 and a count of 5, max(0, -3) gives
        // 0.
        userInfo.setIdolCount(Math.max(0, userInfo.getIdolCount() - count));
    }

    public ArrayList<FollowInfo> getFollowInfos() {
        return followList;
    }

    public void refreshFollowList(long uid, String pid, int size) {
        // The reply is decoded as ArrayList<FollowInfo> with the type from FollowInfoListTypeToken
        // and then handled by FollowListResponseHandler.
        httpClient.postObject("/user/relation/getIdols", new SocialParams.ForumPageParams(uid, pid, size),
                new FollowListResponseHandler(this, new FollowInfoListTypeToken(this).getType()));
    }

    /**
     * The currency balance; -1 until it is queried.
     */
    public int getBalance() {
        return balance;
    }

    void setBalance(int amount) {
        balance = amount;
    }

    /**
     * Sets the bag count of one gift.
     */
    public void setBalance(int count, long propId) {
        // Nothing changes when the bag is unknown or holds no item with propId; only the first
        // match is updated.
        List<UserPropsResponse.PropsItem> items = getPropItems();
        if (items != null) {
            for (UserPropsResponse.PropsItem item : items) {
                if (item.propsId == propId) {
                    item.count = count;
                    return;
                }
            }
        }
    }

    /**
     * The gift bag of the logged-in user, null when unknown.
     */
    public List<UserPropsResponse.PropsItem> getPropItems() {
        if (balanceMap == null) {
            return null;
        }
        // Only the entry for the uid logged in now is used.
        UserPropsResponse response = balanceMap.get(LoginSessionManager.getInstance().getUid());
        return response == null ? null : response.getUserPropsList();
    }

    public int getBalanceOf(long propId) {
        List<UserPropsResponse.PropsItem> items = getPropItems();
        if (items != null) {
            for (UserPropsResponse.PropsItem item : items) {
                if (item.propsId == propId) {
                    return item.count;
                }
            }
        }
        // Returns 0 both when the bag is unknown and when it does not hold the gift, so callers
        // cannot tell these cases apart.
        return 0;
    }

    /**
     * Sets the currency balance after money left or came in.
     */
    public void withdraw(int amount) {
        // The amount replaces the balance; it is not subtracted from it.
        balance = amount;
    }

    /**
     * Queries the balance and the gift bag again.
     */
    public void resetWithdraw() {
        // The query result passes NonNegativeFilter before it reaches CountSubscriber.
        Observable.create(new BalanceQueryOnSubscribe(this))
                .filter(new NonNegativeFilter(this))
                .subscribe(new CountSubscriber(this));
    }

    @Override
    public void onLoginSuccess() {
        Logger.info(TAG, "on login success, load my info");
        loadUserInfo();
        // Requests up to 1000 idols of the logged-in user, passing an empty pid.
        refreshFollowList(LoginSessionManager.getInstance().getUid(), "", 1000);
        resetWithdraw();
    }

    @Override
    public void onBaseInfoNotFilled() {
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
    }

    @Override
    public void onUserLogout() {
        logout();
    }

    @Override
    public void onForceLogout() {
        // A forced logout clears exactly the same state as a normal one.
        logout();
    }

    /**
     * Stores the info fetched from the server and tells the GetMyInfo observers.
     */
    static class MyInfoSubscriber extends UserInfoSubscriber {

        MyInfoSubscriber(AccountHttpClient client) {
            super(client);
        }

        @Override
        public void onNext(UserInfo info) {
            // updateUserInfo skips a null info, but getMyInfoSuccess is still called with that
            // null.
            owner.updateUserInfo(info);
            NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetMyInfo.class).getMyInfoSuccess(info);
        }
    }
}
