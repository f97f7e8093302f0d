/*
 * Relays the banner-list response to listeners. FeedModel.loadBanners builds this callback with
 * the requested position and the type from a BannerListToken. Each override logs first, then calls
 * the FeedCallback.GetBannerList observer that NotificationCenter returns.
 */
package com.yy.ourtimes.model.feed;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.model.callback.FeedCallback;

import java.util.ArrayList;

class BannerListCallback extends h<ArrayList<Banner>> {
    final FeedModel feedModel;
    final int position;

    BannerListCallback(FeedModel feedModel, Object type_token, int position) {
        super(type_token);
        this.feedModel = feedModel;
        // The position sent in the request is kept here so the success handler can hand it back
        // with the list, letting one observer tell several banner slots apart.
        this.position = position;
    }

    @Override
    public void a(final ArrayList<Banner> datas) {
        Logger.info("FeedModel", "get banner list success, size: %d", FP.size(datas));

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetBannerList.class).onGetBannerListSuc(datas, position);
    }

    @Override
    public void a(int code, String reason) {
        Logger.warn("FeedModel", "get banner list error, code: %d, message: %s", code, reason);

        NotificationCenter.INSTANCE.getObserver(FeedCallback.GetBannerList.class).onGetBannerListFail(code, reason);
    }
}
