/*
 * Gson type token capturing List<LiveItem>; getType() gives the generic type needed to parse a
 * JSON array of live items.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

class TopicListAltTypeToken extends TypeToken<List<LiveItem>> {
    @SuppressWarnings("unused")
    final DiscoveryModel discoveryModel;

    TopicListAltTypeToken(DiscoveryModel discoveryModel) {
        this.discoveryModel = discoveryModel;
    }
}
