/*
 * Gson type token whose getType() returns the full List<TopicItem> type, which erasure would
 * otherwise lose when lists are parsed.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.TopicItem;

import java.util.List;

class LikedListTypeToken extends TypeToken<List<TopicItem>> {
    @SuppressWarnings("unused")
    final DiscoveryModel discoveryModel;

    LikedListTypeToken(DiscoveryModel discoveryModel) {
        this.discoveryModel = discoveryModel;
    }
}
