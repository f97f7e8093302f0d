/*
 * Handles the /liveShow/findHot response by forwarding it to the FindHot observer from
 * NotificationCenter. On success it passes the item list with the flag; on failure it logs and
 * passes the code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.List;

class FindHotCallback extends ResponseCallback<List<LiveItem>> {

    final DiscoveryModel discoveryModel;
    final boolean loadMore;

    /**
     * loadMore holds the value findHotLiveShows passed as isRefresh, forwarded unchanged.
     */
    FindHotCallback(DiscoveryModel discoveryModel, Object typeToken, boolean loadMore) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(List<LiveItem> liveItems) {
        Logger.info("DiscoveryModel", "find hot success, size: %s", FP.size(liveItems));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.FindHot.class).onFindHotSuc(liveItems, loadMore);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.info("DiscoveryModel", "find hot error, code: %d, type: %s", code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.FindHot.class).onFindHotFail(code, msg);
    }
}
