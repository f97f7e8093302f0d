/*
 * Gson TypeToken subclass capturing ArrayList<LiveItem>; queryFeedInfo passes its getType() into
 * FeedIndexCallback.
 */
package com.yy.ourtimes.model.feed;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.ArrayList;

class FeedIndexToken extends TypeToken<ArrayList<LiveItem>> {
    final FeedModel feedModel;

    FeedIndexToken(FeedModel feedModel) {
        this.feedModel = feedModel;
    }
}
