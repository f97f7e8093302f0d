/*
 * Forwards the /search/searchSimilarTopic result, unchanged, to the SearchTopic observer with the
 * searched keyword. Failures are logged and then passed on as code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;

class SearchTopicCallback extends ResponseCallback<ArrayList<TopicSummary>> {

    final DiscoveryModel discoveryModel;

    final String keyword;

    /**
     * The keyword is kept so the result can be tied to the query that produced it.
     */
    SearchTopicCallback(DiscoveryModel discoveryModel, Object typeToken, String keyword) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(ArrayList<TopicSummary> topics) {
        Logger.info("DiscoveryModel", "search topic success, result: %s", FP.size(topics));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopic.class)
                .onTopicSearchResult(keyword, topics);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.info("DiscoveryModel", "search failure, code: %d, type: %s", code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopic.class).onTopicSearchFailed(code, msg);
    }
}
