/*
 * Relays the outcome of a fan-intimacy page request to the FansIntimacyCallBack observer obtained
 * from NotificationCenter, tagging success and failure alike with the position given at
 * construction.
 */
package com.yy.ourtimes.model.ranking;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseHandler;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.model.callback.rank.RankListCallback;

class FansIntimacyCallbackAdapter extends ResponseHandler<RichFansInfo2> {
    final RankModel rankModel;
    final int position;
    /**
     * typeToken goes to ResponseHandler for decoding; RankModel passes RichFansInfo2.class here.
     */
    FansIntimacyCallbackAdapter(RankModel rankModel, Object typeToken, int pos) {
        super(typeToken);
        this.rankModel = rankModel;
        this.position = pos;
    }

    @Override
    public void onSuccess(RichFansInfo2 fansInfos) {
        NotificationCenter.INSTANCE.getObserver(RankListCallback.FansIntimacyCallBack.class)
                .getIntimacyListSuccess(fansInfos, position);
    }

    @Override
    public void onFailure(int code, String errMsg) {
        // The position is echoed on failure too, so a receiver can match an error to the request
        // that caused it.
        NotificationCenter.INSTANCE.getObserver(RankListCallback.FansIntimacyCallBack.class)
                .getIntimacyListFailed(code, errMsg, position);
    }
}
