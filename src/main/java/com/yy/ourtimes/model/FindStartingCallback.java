/*
 * Handles the /liveShow/findStarting response and notifies the FindStarting observer. On success
 * it decides first page versus appended page from whether the request had a lastLid cursor. On
 * failure it logs an error and forwards the code and message.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;

class FindStartingCallback extends ResponseCallback<ArrayList<LiveItem>> {

    final DiscoveryModel discoveryModel;

    final String lastLid;

    /**
     * lastLid is the cursor the request was sent with; the overload that supplies no cursor passes
     * null.
     */
    FindStartingCallback(DiscoveryModel discoveryModel, Object typeToken, String lastLid) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.lastLid = lastLid;
    }

    @Override
    public void onSuccess(ArrayList<LiveItem> liveItems) {
        Logger.info("DiscoveryModel", "find starting live success");
        if (lastLid == null) { //刚进入页面的刷新
            NotificationCenter.INSTANCE.getObserver(SearchCallback.FindStarting.class)
                    .onFindStartingSuc(liveItems, true);
        } else { //上拉加载更多
            NotificationCenter.INSTANCE.getObserver(SearchCallback.FindStarting.class)
                    .onFindStartingSuc(liveItems, false);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("DiscoveryModel", "find starting live failed, code: %d, message: %s", code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.FindStarting.class).onFindStartingFail(code, msg);
    }
}
