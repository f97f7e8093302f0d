/*
 * Relays the loadDynamicData response to the FeedCallback.GetDynamicData observer from
 * NotificationCenter. FeedModel builds this callback with a DynamicDataToken type and the caller's
 * banner_position.
 */
package com.yy.ourtimes.model.feed;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.model.callback.FeedCallback;

import java.util.List;

class DynamicDataCallback extends h<List<LiveSummary>> {
    final FeedModel feedModel;
    final int position;

    DynamicDataCallback(FeedModel feedModel, Object type_token, int position) {
        super(type_token);
        this.feedModel = feedModel;
        // This position is never part of the request and travels only inside the callback, so the
        // success handler can report which slot the data belongs to; the failure handler does not
        // pass it on.
        this.position = position;
    }

    @Override
    public void a(final List<LiveSummary> datas) {
        Logger.info("FeedModel", "load dynamic data success, size: %d", FP.size(datas));

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetDynamicData.class).onGetDynamicDataSuc(datas, position);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "load dynamic data error, code: %d, message: %s", code, reason);

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetDynamicData.class).onGetDynamicDataFail(code, reason);
    }
}
