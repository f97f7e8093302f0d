/*
 * Gson type token whose getType() keeps the element type of List<LiveItem>, so a JSON array parses
 * into LiveItem objects.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

class TopicListTypeToken extends TypeToken<List<LiveItem>> {
    @SuppressWarnings("unused")
    final DiscoveryModel discoveryModel;

    TopicListTypeToken(DiscoveryModel discoveryModel) {
        this.discoveryModel = discoveryModel;
    }
}
