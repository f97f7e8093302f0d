/*
 * Forwards the result of a topic introduce search to SearchTopicIntroduce observers, together with
 * the requestId the callback was created with. The topic id is logged when present.
 */
package com.yy.ourtimes.model;

import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.feed.TopicJumpItem;
import com.yy.ourtimes.model.callback.SearchCallback;

class SearchTopicIntroduceCallback extends HttpCallback<TopicJumpItem> {

	final DiscoveryModel model;
	/**
	 * Returned with every reply, success or failure, so that a reply can be matched to the request
	 * that produced it.
	 */
	final int requestId;

	SearchTopicIntroduceCallback(DiscoveryModel model, Object tag, int requestId) {
		super(tag);
		this.model = model;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(TopicJumpItem result) {
		// Only the log depends on this check. A null result or an empty topicId is still passed to
		// observers.
		if (result != null && !TextUtils.isEmpty(result.topicId)) {
			Logger.info("DiscoveryModel", "search topic introduce success, id: %s", result.topicId);
		}

		NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicIntroduce.class)
                .onSearchTopicIntroduceSuc(result, requestId);
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.info("DiscoveryModel", "search topic introduce error, code: %d, type: %s", errno, error);
		NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicIntroduce.class)
				.onSearchTopicIntroduceFail(errno, error, requestId);
	}

}
