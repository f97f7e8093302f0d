/*
 * Gson TypeToken subclass fixing the type List<LiveSummary>, whose getType()
 * FeedModel.loadDynamicData hands to DynamicDataCallback.
 */
package com.yy.ourtimes.model.feed;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveSummary;

import java.util.List;

class DynamicDataToken extends TypeToken<List<LiveSummary>> {
    final FeedModel feedModel;

    DynamicDataToken(FeedModel feedModel) {
        this.feedModel = feedModel;
    }
}
