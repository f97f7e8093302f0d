/*
 * Turns the topic-search results into TopicItem entries for the live-topic picker and notifies the
 * SearchTopicForLiveCallback observer. Each result keeps its official flag and its order. The
 * exact keyword is put at the top when the server did not return it. Failures are logged and then
 * forwarded as code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

class SearchTopicForLiveCallback extends ResponseCallback<List<TopicSummary>> {

    final DiscoveryModel discoveryModel;

    final String keyword;

    SearchTopicForLiveCallback(DiscoveryModel discoveryModel, Object typeToken, String keyword) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(List<TopicSummary> topics) {
        Logger.info("DiscoveryModel", "search topic success, result: %s", FP.size(topics));

        // Example: keyword "cat" with results "cats", "cat" gives [cats, cat]. Results "cats"
        // alone give [cat, cats], with cat built without an official flag.
        boolean containsKey = false;
        List<TopicItem> items = new ArrayList<>();
        for (TopicSummary topic : topics) {
            if (!containsKey) {
                if (TextHelper.isSameString(topic.topic, keyword)) {
                    containsKey = true;
                }
            }

            items.add(new TopicItem(topic.topic, topic.officialTopic));
        }

        // 因为要替换当前输入的内容，有可能不存在，所以列表插入一个。
        if (!containsKey) {
            items.add(0, new TopicItem(keyword));
        }

        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicForLiveCallback.class)
                .onSearchTopicForLiveSuccess(keyword ,items);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.info("DiscoveryModel", "search failure, code: %d, type: %s", code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicForLiveCallback.class)
                .onSearchTopicForLiveFailed(code, msg);
    }
}
