/*
 * A Gson TypeToken subclass that captures the generic type List<LiveItem> at runtime for parsing
 * and keeps a reference to its DiscoveryModel.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

class TopicListTypeToken2 extends TypeToken<List<LiveItem>> {

	final DiscoveryModel model;

	TopicListTypeToken2(DiscoveryModel model) {
		this.model = model;
	}

}
