/*
 * Gson TypeToken subclass whose getType() gives ArrayList<Banner>; FeedModel.loadBanners passes
 * that type into BannerListCallback.
 */
package com.yy.ourtimes.model.feed;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.banner.Banner;

import java.util.ArrayList;

class BannerListToken extends TypeToken<ArrayList<Banner>> {
    final FeedModel feedModel;

    BannerListToken(FeedModel feedModel) {
        this.feedModel = feedModel;
    }
}
