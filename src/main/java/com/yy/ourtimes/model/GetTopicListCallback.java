/*
 * Parses the /topic/topList response into the model's shared topic state and then notifies the
 * GetTopicList observer. Every success replaces discoveryModel.topicList. When the position is
 * POSITION_OFFICIAL, the same list also becomes officialTopicList and all its items are flagged
 * official. The observer is told only after the model is updated, so it can read either list from
 * the model.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;

class GetTopicListCallback extends ResponseCallback<List<TopicItem>> {

    final DiscoveryModel discoveryModel;
    final int position;

    GetTopicListCallback(DiscoveryModel discoveryModel, Object typeToken, int position) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.position = position;
    }

    @Override
    public void onSuccess(List<TopicItem> entities) {
        Logger.info("DiscoveryModel","get topic list success, size: %s", FP.size(entities));
        // A null response becomes an empty list, so callers never see topicList as null.
        discoveryModel.topicList = entities == null ? new ArrayList<TopicItem>() : entities;
        if (position == DiscoveryModel.POSITION_OFFICIAL) {
            discoveryModel.officialTopicList = discoveryModel.topicList;
            // Flags the items in place; because the two fields share one list, topicList's items
            // are flagged too.
            for (TopicItem item : discoveryModel.officialTopicList) {
                item.setOfficialTopic(true);
            }
        }

        NotificationCenter.INSTANCE.getObserver(SearchCallback.GetTopicList.class)
                .onGetTopicListSuc(position, discoveryModel.topicList);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only code and message reach the observer; the position appears only in this log.
        Logger.error("DiscoveryModel","get topic list failed, position: %d, code: %d, type: %s", position, code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.GetTopicList.class)
                .onGetTopicListFail(code, msg);
    }
}
