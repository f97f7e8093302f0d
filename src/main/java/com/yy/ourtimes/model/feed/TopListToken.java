/*
 * Gson TypeToken subclass whose getType() gives List<LiveItem> for TopListCallback in loadTopList.
 */
package com.yy.ourtimes.model.feed;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

class TopListToken extends TypeToken<List<LiveItem>> {
    final FeedModel feedModel;

    TopListToken(FeedModel feedModel) {
        this.feedModel = feedModel;
    }
}
