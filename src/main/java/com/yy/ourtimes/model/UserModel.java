/*
 * Handles user-account operations: profile edits, follow and fan relations, likes, income and
 * withdrawals, reports and certification. Most methods log, build a SocialParams object and post
 * it through NyyHttpClient to a server path. Each post passes a handler built from this model, the
 * expected result class or a type token's generic type, and often the caller's tag, and those
 * handlers deliver results later. Current-user and follow state are read through
 * AccountHttpClient. The Observable methods wrap subscribe classes, so their requests wait until
 * subscription. ModelBeans registers this model as a login listener and adds LiveModel to its
 * follow listeners.
 */
package com.yy.ourtimes.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.IncomeInfo;
import com.yy.ourtimes.entity.LiveOrder;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.model.live.LocalFollowedHostDataMgr;
import com.yy.ourtimes.model.request.SocialParams;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.DateHelper;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class UserModel extends LiveModelBase implements LoginCallback.Login {
    private static final String TAG = "UserModel";
    private static final String USER_GET_PATH = "/user/get";
    @InjectBean
    NyyHttpClient httpClient;
    @InjectBean
    AccountHttpClient apiClient;
    @InjectBean
    private RxBS2Client rxClient;
    @InjectBean
    LiveModel liveModel;

    /**
     * Follow-event listeners kept in a HashSet, so adding the same listener twice keeps one entry
     * and iteration order is not fixed.
     */
    Set<FollowListener> listeners = new HashSet<>();
    @InjectBean
    private Context context;
    /**
     * Changed only through setLoginFlag and false until it is first set.
     */
    private boolean loginFlag = false;

    /**
     * tag is handed unchanged to GetRichFansHandler along with RichFansInfo2 as the result class.
     */
    public void loadRichFans(long uid, int tag) {
        Logger.info(TAG, "getRichFans ---------------------->uid" + uid);
        httpClient.postObject("/rank/richFans", new SocialParams.AnchorPageSizeParams(uid), new
                GetRichFansHandler(this, RichFansInfo2.class, tag));
    }

    public void updateIdolPushStatus(int position, long tid, boolean status, String from) {
        // The switch is reported before the request is posted, so it is recorded even if the
        // request later fails.
        CommonStatHelper.INSTANCE.reportPushSwitch(from, status, tid);
        httpClient.postObject("/user/relation/updateIdolPushStatus", new SocialParams.IdolStatusList(tid, status), new
                SetReceivePushHandler(this, Object.class, position, status, tid));
    }

    public void loadFollowList(String pid, boolean isLoadMore, int tag) {
        Logger.info(TAG, "get  follow list ---------------------->+rid=" + pid + ",isLoadMore =" + isLoadMore);
        // Always queries the logged-in uid rather than a parameter, with a fixed page size of 20;
        // pid is passed through as given.
        httpClient.postObject("/user/relation/getIdolsWithPush", new SocialParams.ForumPageParams(LoginSessionManager.getInstance().getUid(), pid,
                20), new
                GetIdolsWithPushHandler(this, new FollowInfoListTypeToken(this).getType(), tag, isLoadMore));
    }

    public UserInfo getUserInfo() {
        return apiClient.getUserInfo();
    }

    /**
     * Returns 0 when no user info is available, so callers cannot tell a missing user from a
     * zero-day result.
     */
    public int getAge() {
        UserInfo userInfo = apiClient.getUserInfo();
        if (userInfo != null) {
            return DateHelper.getDayDifference(userInfo.getCreateTime());
        } else {
            return 0;
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Anonymous sessions skip apiClient.logout, so nothing is sent for them.
        if (!Config.INSTANCE.isAnonymous()) {
            apiClient.logout();
        }
    }

    /**
     * Fetches my user info again; GetMyInfo observers hear the result.
     */
    public void loadMyInfo() {
        apiClient.loadUserInfo();
    }

    /**
     * Holds the viewer uid and the anchor uid as immutable values set once in the constructor.
     */
    static class GetLidOfUserData implements LoginListener {
        public final long uid;
        public final long anchorUid;             // 观看者的主播uid

        public GetLidOfUserData(long uid, long anchorUid) {
            this.uid = uid;
            this.anchorUid = anchorUid;
        }
    }

    public static class UserLiveShowData implements LoginListener {
        @SerializedName("lid")
        private String mLid;
        @SerializedName("token")
        private String mToken;

        public String getLid() {
            return mLid;
        }

        public String getToken() {
            return mToken;
        }

        @Override
        public String toString() {
            return "UserLiveShowData{" +
                    "mLid='" + mLid + '\'' +
                    ", mToken='" + mToken + '\'' +
                    '}';
        }
    }

    /**
     * 获取与主播互动时的lid
     */
    public Observable<UserLiveShowData> getUserLiveShowData(long otherUid) {
        // The uid is read when this method is called, not when the Observable is subscribed, so a
        // later login change does not affect it.
        long uid = LoginSessionManager.getInstance().getUid();
        // Observable.create is lazy: UserLiveShowSubscribe runs once for each subscription, and
        // nothing is requested before that.
        return Observable.create(new UserLiveShowSubscribe(this, uid, otherUid));
    }

    /**
     * 获取用户主播页信息
     */
    public void loadUserInfoForIndex(long otherUid, int tag) {
        Logger.info(TAG, "get user info--------------------->: %d", otherUid);
        httpClient.postObject("/user/get4IndexPage", new SocialParams.OtherUidOnlyParams(otherUid), new GetUserInfoHandler
                (this, UserInfo.class, tag));
    }

    public void loadFansList(long tid, String pid, boolean isLoadMore, int tag) {
        Logger.info(TAG, "get  fans list ---------------------->tid" + tid + ",rid=" + pid + ",isLoadMore =" + isLoadMore);
        // The result type comes from FansListTypeToken, so the handler gets the generic list type;
        // tag and isLoadMore go to the handler unchanged.
        httpClient.postObject("/user/relation/getFans", new SocialParams.TidPageParams(tid, pid), new
                GetFansListHandler(this, new FansListTypeToken(this).getType(), tag, isLoadMore));
    }

    public void loadIdolsFirstPage() {
        // Loads the logged-in user's idols with an empty pid, a page size of 1000, no load-more
        // and tag 0.
        loadIdolsPage(LoginSessionManager.getInstance().getUid(), "", 1000, false, 0);
    }

    public void loadIdols(long tid, String pid, int tag, boolean isLoadMore) {
        // Same request as loadIdolsPage with a fixed page size of 20.
        loadIdolsPage(tid, pid, 20, isLoadMore, tag);
    }

    /**
     * Every idol request goes through here; tid is passed both in the params and to
     * GetFollowListHandler.
     */
    public void loadIdolsPage(long tid, String pid, int pageSize, boolean isLoadMore, int tag) {
        Logger.info(TAG, "get  follow list ---------------------->tid" + tid + ",rid=" + pid + ",isLoadMore =" + isLoadMore);
        httpClient.postObject("/user/relation/getIdols", new SocialParams.ForumPageParams(tid, pid, pageSize), new
                GetFollowListHandler(this, new FollowIdolsTypeToken(this).getType(), tag, tid, isLoadMore));
    }

    /**
     * Delegates to apiClient; no request is posted from this model.
     */
    public boolean isFollowed(long tid) {
        return apiClient.isFollowed(tid);
    }

    public ArrayList<FollowInfo> getFollowInfos() {
        return apiClient.getFollowInfos();
    }

    public void refreshFollowList() {
        // Uses the same uid, empty pid and size of 1000 as loadIdolsFirstPage, but through
        // apiClient instead of this model's handlers.
        apiClient.refreshFollowList(LoginSessionManager.getInstance().getUid(), "", 1000);
    }

    public void loadMyRelations() {
        Logger.info(TAG, "get  getMyRelations ---------------------->");
        httpClient.postObject("/user/relation/getMyRelations",
                new SocialParams.OtherUidOnlyParams(-1L), new GetMyRelationsHandler(this, UserInfo.class));
    }

    public void followUser(long uid, int tag, CommonStatHelper.FollowFrom from, int followCount) {
        // A null source takes the TidParams branch in followUserWithSource.
        followUserWithSource(uid, null, tag, from, followCount);
    }

    public void followUserWithSource(long uid, String source, int tag, CommonStatHelper.FollowFrom from, int followCount) {

        // Records uid as followed by the current user; this runs before the flag check, so it
        // also happens on the anonymous branch.
        LocalFollowedHostDataMgr.INSTANCE.addFollowedUid(LoginSessionManager.getInstance().getUid(), uid);

        // Anonymous users get no follow request; observers are asked to start an anonymous login
        // keyed by "FOLLOW_" plus the enum name, for example "FOLLOW_HOST_LIVE_CARD".
        if (Config.INSTANCE.isAnonymous()) {
            NotificationCenter.INSTANCE.getObserver(UserInfoCallback.Anonymous.class).anonymousLogin(tag, "FOLLOW_" + from.name());
        } else {
            CommonStatHelper.INSTANCE.onFollow(from, uid);
            Logger.info(TAG, "follow uid--------------->: %d", uid);

            Object object;
            // With a non-empty source, the request also carries the sender uid, the source, a flag
            // that is 1 only when from is HOST_LIVE_CARD and 0 otherwise, and followCount. Both
            // branches post to the same followAdv path.
            if (!TextHelper.isEmpty(source)) {
                long fromUid = LoginSessionManager.getInstance().getUid();

                SocialParams.PostDetailParams params =
                        new SocialParams.PostDetailParams(fromUid, uid, source, CommonStatHelper.FollowFrom.HOST_LIVE_CARD.equals(from) ? 1 : 0,
                                followCount);
                object = params;
            } else {
                SocialParams.TidParams params = new SocialParams.TidParams(uid);
                object = params;
            }
            httpClient.postObject("/user/relation/followAdv", object, new FollowSomeBodyHandler(this, LiveOrder.class,
                    uid, tag));
        }
    }

    /**
     * Receives follow and cancel-follow events for a uid; LiveModel is registered as one in
     * ModelBeans.
     */
    interface FollowListener {
        void onFollow(long uid);

        void onCancelFollow(long uid);
    }

    /**
     * Package-private, so only classes in this package can register; a listener stays until
     * removeListener is called with it.
     */
    void addListener(FollowListener listener) {
        listeners.add(listener);
    }

    void removeListener(FollowListener listener) {
        listeners.remove(listener);
    }

    public void followMany(List<Long> idsList) {
        // idsList must be non-null because size() is called for the log; the same list object is
        // handed to FollowManyHandler.
        Logger.info(TAG, "get  followMany ---------------------->dataSize:" + idsList.size());
        httpClient.postObject("/user/relation/followMany", new SocialParams.TidListParams(idsList), new FollowManyHandler(this,
                Object.class, idsList));
    }

    public void cancelFollowMany(List<Long> idsList) {
        // idsList must be non-null for the same reason as in followMany, and it is passed to
        // CancelFollowManyHandler.
        Logger.info(TAG, "get  cancelFollowMany ---------------------->dataSize:" + idsList.size());
        httpClient.postObject("/user/relation/cancelFollowMany", new SocialParams.TidListParams(idsList), new CancelFollowManyHandler(this,
                Object.class,
                idsList));
    }

    public void cancelFollow(long uid, int tag, CommonStatHelper.FollowFrom from) {
        cancelFollowWithSource(uid, null, tag, from);
    }

    /**
     * Unlike following, this has no anonymous check, and the source branch sends 0 for both the
     * card flag and the count.
     */
    public void cancelFollowWithSource(long uid, String source, int tag, CommonStatHelper.FollowFrom from) {
        Logger.info(TAG, "cancel follow---------------->, uid: %d", uid);
        Object object;
        if (!TextHelper.isEmpty(source)) {
            long fromUid = LoginSessionManager.getInstance().getUid();
            object = new SocialParams.PostDetailParams(fromUid, uid, source, 0, 0);
        } else {
            object = new SocialParams.TidParams(uid);
        }
        httpClient.postObject("/user/relation/cancelFollow", object, new CancelFollowSomeBodyHandler(this, Object.class, uid, tag));

        // The stat is reported right after the request is posted, before any result arrives, so a
        // failed cancel is still counted.
        CommonStatHelper.INSTANCE.onCancelFollow(from, uid);
    }

    /**
     * Only sns type -1, which getLoginSource maps to PHONE, returns the session account; every
     * other type returns null.
     */
    private String getLoginAccount() {
        String account = null;
        switch (LoginSessionManager.getInstance().getSnsType()) {
            case -1:
                account = LoginSessionManager.getInstance().getAccount();
                break;
            default:
                break;
        }
        return account;
    }

    /**
     * Maps the session's sns type to a UserSource value: -4 and 1 give WEIBO, 3 gives WECHAT, -1
     * gives PHONE, and anything else gives NONE. For example, type 3 returns
     * UserSource.WECHAT.getValue().
     */
    private int getLoginSource() {
        UserSource userSource = UserSource.NONE;
        switch (LoginSessionManager.getInstance().getSnsType()) {
            case -4:
            case 1:
                userSource = UserSource.WEIBO;
                break;
            case 3:
                userSource = UserSource.WECHAT;
                break;
            case -1:
                userSource = UserSource.PHONE;
                break;
            default:
                break;
        }
        return userSource.getValue();
    }

    /**
     * The profile update methods below all post to /user/addOrUpdate with a single-field params
     * object; only the handler class differs, and it decides which callback hears the result.
     */
    public void updateAvatar(String avatarUrl, int tag) {
        httpClient.postObject("/user/addOrUpdate", new SocialParams.HeaderUrlParams(avatarUrl), new ResetHeadUrlHandler(this, UserInfo
                .class, tag));
    }

    public void updateNickname(String nickname, int tag) {
        httpClient.postObject("/user/addOrUpdate", new SocialParams.NickParams(nickname), new ResetNickHandler(this, UserInfo
                .class, tag));
    }

    public void updateUsername(String username, int tag) {
        httpClient.postObject("/user/addOrUpdate", new SocialParams.UsernameParams(username), new ResetIdHandler(this, UserInfo
                .class, tag));
    }

    public void updateGender(int gender, int tag) {
        httpClient.postObject("/user/addOrUpdate", new SocialParams.SexParams(gender), new ResetSexHandler(this, UserInfo
                .class, tag));
    }

    public void updateSignature(String signature, int tag) {
        httpClient.postObject("/user/addOrUpdate", new SocialParams.SignatureParams(signature), new ResetSignatureHandler(this, UserInfo
                .class, tag));
    }

    /**
     * Shares the /user/likedMe path with loadLikedMePage, but sends likedCount and a long
     * miniLikedCount and passes isLoadMore and tag to its handler.
     */
    public void loadLikedMeList(long tid, int likedCount, long miniLikedCount, int page, boolean isLoadMore, int tag) {
        Logger.info(TAG, "get  getLikedList ---------------------->tid=" + tid + ",miniLikedCount=" + miniLikedCount + ",isLoadMore =" +
                isLoadMore + ",page=" + page);
        httpClient.postObject("/user/likedMe", new SocialParams.MiniLikeParams(tid, likedCount, miniLikedCount, page), new
                GetLikedListHandler(this, new FollowInfoListType(this).getType(), isLoadMore, tag));
    }

    public void checkFollow(long uid, int tag) {
        Logger.info(TAG, "check is followed, uid: %d", uid);
        // The handler expects a Boolean result and receives both uid and tag.
        httpClient.postObject("/user/relation/checkFollow", new SocialParams.ThreadParams(uid), new
                IsFollowedHandler(this, Boolean.class, uid, tag));
    }

    public void reportUser(long otherId, String content) {
        Logger.info(TAG, "get  reportUser ---------------------->otherId =" + otherId + "," + "content = " + content);
        httpClient.postObject("/user/report", new SocialParams.ReportParams(otherId, content), new ReportUserHandler(this, Object.class));
    }

    public void loadIncomeInfo() {
        Logger.info(TAG, "get  getIncomeInfo ---------------------->");
        httpClient.postObject("/userincome/getMine", new SocialParams.BaseUidParams(), new GetIncomeInfoHandler(this, IncomeInfo
                .class));
    }

    public void updateIncomeAccount(String accountNum, int accountType) {
        Logger.info(TAG, "get  updateIncomeAccount ---------------------->accountNum = " + accountNum + "," + "accountType = " +
                accountType);
        httpClient.postObject("/userincome/resetWithdrawAccount", new SocialParams.AccountParams(accountNum, accountType), new
                UpdateIncomeAccountHandler(this, Object.class));
    }

    public void loadIncomeHistory(int accountType, String lastWalletId) {
        Logger.info(TAG, "get  getIncomeHistoryRecord ---------------------->lastWid = " + lastWalletId + ",accountType = " + accountType);
        // lastWalletId is sent as the paging point, so each call continues after the previous
        // page's last record.
        httpClient.postObject("/userincome/findWithdrawHistory", new SocialParams.WalletPageParams(accountType, lastWalletId), new
                GetHistoryIncomeRecordHandler(this, new IncomeRecordListType(this).getType()));
    }

    public void loadLikedMePage(long tid, int accountType, int page, int miniLikedCount) {
        // Same path as loadLikedMeList, but accountType is sent in the second slot, miniLikedCount
        // is an int, and no tag or load-more flag reaches the handler.
        httpClient.postObject("/user/likedMe", new SocialParams.MiniLikeListParams(tid, accountType, page, miniLikedCount), new
                GetLikeMeHandler(this, new UserInfoListType(this).getType()));
    }

    public void applyCertification(String idCardPic, String phoneNum) {
        Logger.info(TAG, "get  certification ---------------------->picUrl = " + idCardPic + ",phoneNum = " + phoneNum);
        httpClient.postObject("/user/applyVerification", new SocialParams.IdCardParams(idCardPic, phoneNum), new
                ApplyCertificationHandler(this, Object.class));
    }

    public void loadTopFans() {
        Logger.info(TAG, "getTopFansInfo---------------------->");
        httpClient.postObject("/rank/topFans", new SocialParams.AnchorSizeParams(), new GetTopFansHandler(this, new
                TopFansListTypeToken(this).getType()));
    }

    public void loadReplayList(long otherUid, int tag) {
        Logger.info(TAG, "getReplayList---------------------->");
        httpClient.postObject("/user/replayVideos", new SocialParams.OtherUserParams(otherUid), new GetReplayListHandler(this, new
                ReplayListTypeToken(this).getType(), tag));
    }

    // 获取用户的挖掘选手认证情况
    public Observable<ProfileStatus.CatStatus> getTalentScoutStatus() {
        // The uid is read at call time, as in getUserLiveShowData, and the status request runs
        // only when the Observable is subscribed.
        long uid = LoginSessionManager.getInstance().getUid();
        Logger.info(TAG, "getTalentScoutStatus, uid: %ld", uid);
        return Observable.create(new TalentScoutStatusSubscribe(this, uid));
    }

    // 获取私信设置
    public Observable<ProfileStatus.FriendsPrivacy> getFriendSetting() {
        Logger.info(TAG, "getFriendSetting");
        return Observable.create(new FriendSettingSubscribe(this));
    }

    // 设置私信的隐藏情况
    public Observable<ProfileStatus.StatusResult> setHiddenFriend(final int hidden) {
        Logger.info(TAG, "setHiddenFriend");
        // hidden is captured when this method is called; the request is made only on subscription.
        return Observable.create(new HiddenFriendSubscribe(this, hidden));
    }

    // 关注监听
    public Observable<Boolean> observeFollowed(long uid) {
        // Each subscription runs FollowedSubscribe for this uid.
        return Observable.create(new FollowedSubscribe(this, uid));
    }

    /**
     * Trims the text and turns a blank result into a single space. For example, "  hi " becomes
     * "hi" and "   " becomes " ". text must be non-null because trim() is called on it.
     */
    public String normalizeText(String text) {
        if ("".equals(text.trim())) {
            return " ";
        }
        return text.trim();
    }

    /**
     * ModelBeans registers this model with LoginModel, so login callbacks arrive here, but these
     * handlers take no action.
     */
    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onBaseInfoNotFilled() {
    }

    @Override
    public void onLoginFailed(int code, String message) {

    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }
}
