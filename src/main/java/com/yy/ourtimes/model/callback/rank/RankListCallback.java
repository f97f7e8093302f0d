/*
 * Declares the listener interfaces for rank-list and fan-intimacy results, which the ranking
 * package's response handlers obtain from NotificationCenter and invoke.
 */
package com.yy.ourtimes.model.callback.rank;

import com.yy.ourtimes.entity.RankItem;
import com.yy.ourtimes.entity.RichFansInfo2;

import java.util.List;

public interface RankListCallback {

    /**
     * @param position 用来判断是谁请求的. 用途和{@link com.yy.ourtimes.model.callback.UserInfoCallback.GetOthersInfo}一样
     */
    void getRankListSuccess(List<RankItem> allRankList, int position);
    /**
     * Failure echoes the same position that success would have passed.
     */
    void getRankListFailed(int rescode, String msg, int position);

    /**
     * Carries no position tag, so results of overlapping weekly requests cannot be told apart by
     * the receiver.
     */
    interface WeeklyFansIntimacyCallback {
        void onGetWeeklyIntimacySuccess(RichFansInfo2 allRankList);
        void onGetWeeklyIntimacyListFailed(int rescode, String msg);
    }

    /**
     * @param position 用来判断是哪个view请求的。因为一个Dialog里面可能会请求多次，所以用这个来标记哪次请求的返回
     */
    interface FansIntimacyCallBack {
        void getIntimacyListSuccess(RichFansInfo2 fansIntimacyList, int position);
        void getIntimacyListFailed(int rescode, String msg, int position);
    }
}
