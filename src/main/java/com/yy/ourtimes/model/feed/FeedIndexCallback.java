/*
 * Returns the /liveShow/indexList response of FeedModel.queryFeedInfo to the
 * FeedCallback.QueryFeeds observer. The list is passed through as received, with no removal of
 * repeats.
 */
package com.yy.ourtimes.model.feed;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.FeedCallback;

import java.util.ArrayList;

class FeedIndexCallback extends h<ArrayList<LiveItem>> {
    final FeedModel feedModel;
    final boolean   append;

    FeedIndexCallback(FeedModel feedModel, Object type_token, boolean append) {
        super(type_token);
        this.feedModel = feedModel;
        // append is never sent to the server; it is held here so the observer receives the same
        // flag the caller gave queryFeedInfo. The failure path does not report it.
        this.append = append;
    }

    @Override
    public void a(final ArrayList<LiveItem> datas) {
        Logger.info("FeedModel", "query feedInfo success, size: %d", FP.size(datas));

        NotificationCenter.INSTANCE.getObserver(FeedCallback.QueryFeeds.class).onQueryFeedsSuccess(datas, append);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "query feedInfo error, code: %d, message: %s", code, reason);

        NotificationCenter.INSTANCE.getObserver(FeedCallback.QueryFeeds.class).onQueryFeedsFail(code, reason);
    }
}
