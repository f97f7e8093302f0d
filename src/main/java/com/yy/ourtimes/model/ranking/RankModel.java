/*
 * Issues ranking requests over NyyHttpClient and keeps a per-user record of the last fans rank in
 * user preferences. Each load method posts a body that includes a page size to a fixed path and
 * attaches a handler that forwards the decoded result to the matching callback through
 * NotificationCenter. Follow changes are broadcast the same way without a network call.
 * swapRankRecord reads and rewrites a JSON list of UserRank entries.
 */
package com.yy.ourtimes.model.ranking;

import android.content.Context;
import android.text.TextUtils;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.UserRank;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.callback.rank.OnRankListFollowStatusChangeCallback;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.PageParamsHolder;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class RankModel extends LiveModelBase {

    @InjectBean
    private NyyHttpClient httpService;

    /**
     * @param pos 请求的位置标识，会原样回传给回调
     */
    public void loadLiveRank(int pos) {
        requestRankList("/rank/live", pos);
    }

    public void loadIdolRank(int pos) {
        requestRankList("/rank/idol", pos);
    }

    public void loadFansRank(int pos) {
        requestRankList("/rank/fans", pos);
    }

    public void loadLikeRank(int pos) {
        requestRankList("/rank/like", pos);
    }

    /**
     * All four rank lists share this path: a body sized by PAGE_SIZE (100) and a handler that
     * decodes ArrayList<RankItem> and echoes position.
     */
    private void requestRankList(String uri, final int position) {
        httpService.postObject(uri,
                new PageParamsHolder.SizeParams(PAGE_SIZE),
                new RankListResponseHandler(this, new RankListTypeToken(this).getType(), position));
    }

    /**
     * 排行榜页面关注/取消关注 用户后回调，整个app可以使用这一个方法。
     * @param pos 某些页面可能存在多个Fragment，不同Fragment之间需要去区分，此标识由业务自定义
     */
    public void notifyFollowStatusChange(long friendUid, boolean followSomeBody, int pos) {
        NotificationCenter.INSTANCE.getObserver(OnRankListFollowStatusChangeCallback.class)
                .onFollowStatusChange(friendUid, followSomeBody, pos);
    }

    /**
     * 周亲密度排行榜
     */
    public void loadWeeklyFansIntimacy(long anchorUid) {
        // Always requests page 1 with FANS_PAGE_SIZE entries and no position, so results reach
        // WeeklyFansIntimacyCallback untagged.
        httpService.postObject(
                "/rank/hotFansWeek",
                new PageParamsHolder.AnchorPageParams(anchorUid, 1, FANS_PAGE_SIZE),
                new WeeklyIntimacyCallbackAdapter(this, RichFansInfo2.class));
    }

    /**
     * 亲密度榜
     *
     * @param position  和 {@link com.yy.ourtimes.model.callback.UserInfoCallback.GetRichFans}里的作用一样。
     */
    public void loadFansIntimacy(long anchorUid, int page, int position) {
        // page is passed through as given; position rides on the handler and comes back with
        // either outcome.
        httpService.postObject(
                "/rank/hotFans",
                new PageParamsHolder.AnchorPageParams(anchorUid, page, FANS_PAGE_SIZE),
                new FansIntimacyCallbackAdapter(this, RichFansInfo2.class, position));
    }

    /**
     * Stores the new rank of the user and returns the previous one.
     *
     * @return the previously stored rank, 0 if there was none.
     */
    public int swapRankRecord(long uid, int newRank, Context context) {
        String jsonString = PrefsWrapper.UserPrefs.getLastFansRank(context);
        List<UserRank> userRankList;
        // TextUtils.isEmpty treats both null and an empty string as no stored record, which sends
        // control to the else branch and starts a fresh list.
        if (!TextUtils.isEmpty(jsonString)) {
            userRankList = GsonHelper.fromJsonType(jsonString, new RankUserTypeToken(this));

            boolean replaced = false;
            int lastRank = 0;
            // Only the first entry with a matching uid is updated. Example: with stored [{uid 5,
            // rank 3}, {uid 8, rank 1}], swapRankRecord(5, 2, ctx) removes index 0, sets rank 2,
            // appends it, saves [{uid 8, rank 1}, {uid 5, rank 2}] and returns 3.
            for (int i = 0; i < userRankList.size(); ++i) {
                UserRank record = userRankList.get(i);
                if (record.uid != uid) {
                    continue;
                }
                // Removing and re-adding moves the updated entry to the end; the break right after
                // keeps the removal from disturbing the loop index.
                userRankList.remove(i);
                lastRank = record.rank;
                record.rank = newRank;
                userRankList.add(record);
                replaced = true;
                break;
            }
            // A uid not yet stored is appended and 0 is returned, the same value an empty store
            // gives.
            if (!replaced) {
                userRankList.add(new UserRank(uid, newRank));
            }
            PrefsWrapper.UserPrefs.setLastFansRank(context, GsonHelper.toJson(userRankList));
            return lastRank;
        } else {
            userRankList = new ArrayList<>();
            userRankList.add(new UserRank(uid, newRank));
            PrefsWrapper.UserPrefs.setLastFansRank(context, GsonHelper.toJson(userRankList));
            return 0;
        }
    }

    /**
     * Body size for the four rank lists; FANS_PAGE_SIZE is used for both intimacy requests.
     */
    private static final int PAGE_SIZE = 100;
    private static final int FANS_PAGE_SIZE = 200;
}
