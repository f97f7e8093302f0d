/*
 * Forwards the /liveShow/topList result of FeedModel.loadTopList to the FeedCallback.GetTopList
 * observer. The list override logs the size and passes the list on with repeats kept. The error
 * override logs and passes on the code and reason.
 */
package com.yy.ourtimes.model.feed;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.FeedCallback;

import java.util.List;

class TopListCallback extends h<List<LiveItem>> {
    final FeedModel feedModel;

    TopListCallback(FeedModel feedModel, Object type_token) {
        super(type_token);
        this.feedModel = feedModel;
    }

    @Override
    public void a(final List<LiveItem> result) {
        Logger.info("FeedModel", "top list success, size: %d", FP.size(result));

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetTopList.class).onGetTopListSuc(result);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "top list error, code: %d, message: %s", code, reason);

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetTopList.class).onGetTopListFail(code, reason);
    }
}
