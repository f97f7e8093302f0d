/*
 * Declares the listener interfaces through which the results of user, follow, income, report,
 * push-setting and replay requests reach their receivers. Most nested interfaces pair a success
 * method with a failure method that carries a result code and message. UpdateMsg,
 * updateMyUserInfoToSp, Anonymous and AvatarUpdate each have a single method. Failure methods do
 * not share one argument order, so an implementer has to match each signature rather than copy the
 * layout of a sibling interface.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.IncomeInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.ReplayItem;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.WalletAccount;

import java.util.ArrayList;
import java.util.List;

public interface UserInfoCallback {

    interface GetMyInfo {
        void getMyInfoFailed(int resCode, String msg);
        void getMyInfoSuccess(UserInfo myInfo);
    }

    /**
     * @param position 用来标示是谁请求的，比如XXDialog在onCreate()里面请求一次，然后在onServiceCreated()里面又请求一次，这时候你就可以传一个不同的position来区分好了
     */
    interface GetOthersInfo {
        void getOthersInfoFailed(int rescode, String msg, int position);
        void getOthersInfoSuccess(UserInfo otherInfo, int position);
    }

    interface GetMyRelations {
        void getRelationsFailed(int rescode, String msg);
        void getRelationsSuc(UserInfo myInfo);
    }

    /**
     * @param position 同{@link GetOthersInfo}
     */
    interface GetRichFans {
        /**
         * Unlike GetOthersInfo, the position tag comes before the message in the failure callback,
         * while the success callback passes it last.
         */
        void getRichFansFailed(int rescode, int position, String msg);
        void getRichFansSuccess(RichFansInfo2 richFansInfo, int position);
    }

    interface FansList {
        void getFansListFailed(int resCode, String msg, int interationId);
        /**
         * Success adds an isLogin flag that the failure callback lacks; interationId is echoed in
         * both.
         */
        void getFansListSuccess(ArrayList<FollowInfo> fansInfos, int interationId, boolean isLogin);
    }

    interface getLikedList {
        void getLikedListFailed(int resCode, String msg, int interationId);
        /**
         * Success reports hasNext and fromUid in place of the interationId that the failure
         * callback passes back, so a success cannot be matched by interationId.
         */
        void getLikedListSuccess(ArrayList<FollowInfo> FollowInfos, boolean hasNext, int fromUid);
    }

    interface FollowList {
        void getFollowListFailed(int resCode, String msg, int interationId);
        /**
         * nextId and hasNext arrive only with success; the failure callback carries neither.
         */
        void getFollowListSuccess(ArrayList<FollowInfo> FollowInfos, int interationId, long nextId, boolean hasNext);
    }

    interface FollowSomeBody {
        void followSomeBodySuccess(long uid, int position, String msg);
        /**
         * The result code is a long here, though most failure callbacks use int. Failure carries
         * both position and interationId, while success carries uid and position.
         */
        void followSomeBodyFailed(long rescode, String msg, int position, int interationId);
    }

    interface FollowMany {
        void followManySuc(List<Long> uids);
        void followManyFail(int rescode, String msg);
    }

    interface CancelFollowSomeBody {
        void cancelFollowSomeBodySuccess(long uid, int position);
        /**
         * The failure callback leads with the uid and puts the result code last, the reverse of
         * the order most failures in this interface use.
         */
        void cancelFollowSomeBodyFailed(long uid, int position, String msg, int rescode);
    }

    interface CancelFollowMany {
        void cancelFollowManySuccess(List<Long> uids);
        void cancelFollowManyFailed(int rescode, String msg);
    }

    /**
     * @param position 用来标示是谁请求的，比如XXDialog在onCreate()里面请求一次，然后在onServiceCreated()里面又请求一次，这时候你就可以传一个不同的position来区分好了
     */
    interface UpdateUserInfo {
        void updateInfoSuccess(UserInfo myInfo, int position);
        void updateInfoFailed(int rescode, String msg, int position);
    }

    interface GetLikeMe {
        void getLikeMeSuc(List<UserInfo> myFollow);
        void getLikeMeFail(int rescode, String msg);
    }

    interface isFollowed {
        /**
         * One callback reports the follow state whether it is true or false; only a check that
         * could not be made goes to checkedFailed.
         */
        void isFollowed(boolean isFollowed, long uid, int position);
        void checkedFailed(int rescode, String msg, int position);
    }

    interface ApplyCertification {
        void applyCertificationSuccess();
        void applyCertificationFailed(int rescode, String msg);
    }

    interface GetIncomeInfo {
        void getIncomeInfoSuccess(IncomeInfo incomeInfo);
        void getIncomeInfoFailed(int rescode, String msg);
    }

    interface UpdateMsg {
        /**
         * A single method receives both code and message, with no separate success path.
         */
        void updateMsg(int rescode, String msg);
    }

    interface GetHistoryIncomeRecord {
        void getHistoryIncomeRecordSuccess(ArrayList<WalletAccount> walletAccounts);
        void getHistoryIncomeRecordFailed(int rescode, String msg);
    }

    interface UpDateIncomeAccount {
        void UpDateIncomeAccountSuccess();
        void UpDateIncomeAccountFailed(int rescode, String msg);
    }

    interface ReportSomeBody {
        void reportSuccess();
        void reportFailed(int rescode, String msg);
    }

    interface updateMyUserInfoToSp {
        void updateMyUserInfo(UserInfo myInfo);
    }

    interface SetReceivePushCallBack {
        void onSetReceivePushSuccess(int appId, boolean receiving, long uid);
        /**
         * Failure echoes appId but not uid or the receiving flag, so the requested setting cannot
         * be recovered from the failure callback alone.
         */
        void onSetReceivePushFailed(int errorCode, int appId, String errorMsg);
    }

    interface GetReplayList {
        void getReplayListSuccess(ArrayList<ReplayItem> items, int position);
        void getReplayListFailed(int errorCode, String errorMsg, int position);
    }

    interface Anonymous {
        /**
         * One callback covers every outcome, carried in errorCode and errorMsg.
         */
        void anonymousLogin(int errorCode, String errorMsg);
    }

    interface AvatarUpdate {
        void onAvatarUpdated(String avatarUrl);
    }

    interface GetTopFansInfo {
        void getTopFansInfoSuccess(ArrayList<UserInfo> othersInfo);
        void getTopFansInfoFailed(int errorCode, String errorMsg);
    }
}
