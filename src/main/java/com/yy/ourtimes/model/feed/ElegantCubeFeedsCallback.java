/*
 * Handles the /liveShow/elegantCubeIndex response requested by FeedModel.queryElegantCubeFeeds.
 * The list override logs the size, drops repeated items and sends the result to the
 * FeedCallback.ElegantCubeQueryFeeds observer. The error override logs and forwards the code and
 * reason unchanged.
 */
package com.yy.ourtimes.model.feed;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.FeedCallback;

import java.util.ArrayList;
import java.util.List;

class ElegantCubeFeedsCallback extends h<ArrayList<LiveItem>> {
    final FeedModel feedModel;

    ElegantCubeFeedsCallback(FeedModel feedModel, Object type_token) {
        super(type_token);
        this.feedModel = feedModel;
    }

    @Override
    public void a(final ArrayList<LiveItem> datas) {
        Logger.info("FeedModel", "cube query feedInfo success, size: %d", FP.size(datas));

        // 去重
        List<LiveItem> fids = new ArrayList<>();
        // Keeps the first copy of each item by LiveItem.equals, in arrival order, so [A, B, A]
        // becomes [A, B]; contains scans the growing list, so cost rises with the square of the
        // size. When the FP.empty check holds, observers get a new empty list.
        if (!FP.empty(datas)) {
            for (LiveItem item : datas) {
                if (!fids.contains(item)) {
                    fids.add(item);
                }
            }
        }

        NotificationCenter.INSTANCE.getObserver(FeedCallback.ElegantCubeQueryFeeds.class).onElegantCubeQueryFeedSuccess(
                fids);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "cube query feedInfo error, code: %d, message: %s", code, reason);

        NotificationCenter.INSTANCE.getObserver(FeedCallback.ElegantCubeQueryFeeds.class).onElegantCubeQueryFeedFail(code, reason);
    }
}
