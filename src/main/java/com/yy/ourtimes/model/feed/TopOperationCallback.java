/*
 * Carries the /liveShow/specifyTopList result of FeedModel.loadTopOperationList to the
 * FeedCallback.TopOperationList observer, along with the position and index given at that call.
 * Repeated items are removed before the success report.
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

class TopOperationCallback extends h<List<LiveItem>> {
    final FeedModel feedModel;
    final int position;
    final int index;

    TopOperationCallback(FeedModel feedModel, Object type_token, int position, int index) {
        super(type_token);
        this.feedModel = feedModel;
        this.position = position;
        this.index = index;
    }

    @Override
    public void a(final List<LiveItem> items) {
        Logger.info("FeedModel", "top operation list success, size: %d", FP.size(items));

        // 去重
        List<LiveItem> fids = new ArrayList<>();
        // Same first-copy-wins rule by LiveItem.equals as the elegant callbacks, so [A, B, A]
        // yields [A, B]; when the FP.empty check holds, an empty list is sent.
        if (!FP.empty(items)) {
            for (LiveItem item : items) {
                if (!fids.contains(item)) {
                    fids.add(item);
                }
            }
        }

        NotificationCenter.INSTANCE.getObserver(FeedCallback.TopOperationList.class).onTopOperationSuc(fids, position, index);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "top operation list error, code: %d, message: %s", code, reason);

        // The failure report carries position but not index.
        NotificationCenter.INSTANCE.getObserver(FeedCallback.TopOperationList.class).onTopOperationFail(code, reason, position);
    }
}
