/*
 * Response handler for the list of live shows under a topic; success and failure are each logged
 * under the DiscoveryModel tag and forwarded unchanged to the GetTopicLivings observer through
 * NotificationCenter.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseHandler;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.List;

class TopicLivingsCallback extends ResponseHandler<List<LiveItem>> {
    @SuppressWarnings("unused")
    final DiscoveryModel discoveryModel;

    /**
     * param goes to ResponseHandler; unlike the search callback, no paging state is kept, so
     * results carry no page or position.
     */
    TopicLivingsCallback(DiscoveryModel discoveryModel, Object param) {
        super(param);
        this.discoveryModel = discoveryModel;
    }

    @Override
    public void onSuccess(List<LiveItem> topicLivings) {
        Logger.info("DiscoveryModel", "get getTopicLivings success, size: %s", FP.size(topicLivings));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.GetTopicLivings.class).onGetTopicLivingsSuc(topicLivings);
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.info("DiscoveryModel", "get getTopicLivings code: %d, type: %s", errCode, desc);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.GetTopicLivings.class).onGetTopicLivingsFail(errCode, desc);
    }
}
