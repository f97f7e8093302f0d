/*
 * Response handler for a paged search of live shows under a topic. It logs each outcome under the
 * DiscoveryModel tag and forwards it to the SearchTopicLive observer through NotificationCenter.
 * The request's loadMore, page and position travel with the result, so the receiver can tell where
 * it belongs.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseHandler;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.List;

class TopicLiveSearchCallback extends ResponseHandler<List<LiveItem>> {
    @SuppressWarnings("unused")
    final DiscoveryModel discoveryModel;
    /**
     * 是否加载更多
     */
    final boolean loadMore;
    /**
     * 当前页
     */
    final int page;
    final int position;

    /**
     * param goes to ResponseHandler unchanged; loadMore, page and position are stored only to be
     * passed back with the result.
     */
    TopicLiveSearchCallback(DiscoveryModel discoveryModel, Object param, boolean loadMore, int page, int position) {
        super(param);
        this.discoveryModel = discoveryModel;
        this.loadMore = loadMore;
        this.page = page;
        this.position = position;
    }

    @Override
    public void onSuccess(List<LiveItem> topicLivings) {
        Logger.info("DiscoveryModel", "search topic for liveShow topic success, size: %s", FP.size(topicLivings));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicLive.class).onSearchTopicLiveSuc(topicLivings, loadMore, page, position);
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.info("DiscoveryModel", "search topic for liveShow topic error, code: %d, type: %s", errCode, desc);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchTopicLive.class).onSearchTopicLiveFail(errCode, desc, position);
    }

}
