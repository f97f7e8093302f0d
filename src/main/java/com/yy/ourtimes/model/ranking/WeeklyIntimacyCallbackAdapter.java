/*
 * Relays the weekly fan-intimacy response to the WeeklyFansIntimacyCallback observer obtained from
 * NotificationCenter, passing the decoded RichFansInfo2 on success or the code and message on
 * failure.
 */
package com.yy.ourtimes.model.ranking;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseHandler;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.model.callback.rank.RankListCallback;

class WeeklyIntimacyCallbackAdapter extends ResponseHandler<RichFansInfo2> {
    final RankModel rankModel;
    /**
     * Stores no position, matching WeeklyFansIntimacyCallback, whose methods take no tag.
     */
    WeeklyIntimacyCallbackAdapter(RankModel rankModel, Object typeToken) {
        super(typeToken);
        this.rankModel = rankModel;
    }

    @Override
    public void onSuccess(RichFansInfo2 fansInfo2) {
        NotificationCenter.INSTANCE.getObserver(RankListCallback.WeeklyFansIntimacyCallback.class)
                .onGetWeeklyIntimacySuccess(fansInfo2);
    }

    @Override
    public void onFailure(int code, String errMsg) {
        NotificationCenter.INSTANCE.getObserver(RankListCallback.WeeklyFansIntimacyCallback.class)
                .onGetWeeklyIntimacyListFailed(code, errMsg);
    }
}
