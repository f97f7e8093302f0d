/*
 * Relays a rank-list response to the RankListCallback observer obtained from NotificationCenter,
 * passing the decoded list or the error along with the position captured when RankModel built the
 * handler.
 */
package com.yy.ourtimes.model.ranking;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseHandler;
import com.yy.ourtimes.entity.RankItem;
import com.yy.ourtimes.model.callback.rank.RankListCallback;

import java.util.ArrayList;

class RankListResponseHandler extends ResponseHandler<ArrayList<RankItem>> {
    final RankModel rankModel;
    final int position;
    /**
     * RankModel passes the Type from RankListTypeToken, so the body is decoded as
     * ArrayList<RankItem>.
     */
    RankListResponseHandler(RankModel rankModel, Object typeToken, int pos) {
        super(typeToken);
        this.rankModel = rankModel;
        this.position = pos;
    }

    @Override
    public void onSuccess(ArrayList<RankItem> rankItems) {
        NotificationCenter.INSTANCE.getObserver(RankListCallback.class)
                .getRankListSuccess(rankItems, position);
    }

    @Override
    public void onFailure(int code, String errMsg) {
        // Failures carry the same position as successes.
        NotificationCenter.INSTANCE.getObserver(RankListCallback.class)
                .getRankListFailed(code, errMsg, position);
    }
}
