package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;

import rx.Observable;
import rx.Subscriber;

class AnchorEggInfoOnSubscribe implements Observable.OnSubscribe<RoomData.PicFlags> {

    final LiveModel model;

    final boolean forceRefresh;

    final long anchorUid;

    AnchorEggInfoOnSubscribe(LiveModel model, boolean forceRefresh, long anchorUid) {
        this.model = model;
        this.forceRefresh = forceRefresh;
        this.anchorUid = anchorUid;
    }

    @Override
    public void call(Subscriber<? super RoomData.PicFlags> subscriber) {
        loadAnchorEggInfo(subscriber);
    }

    public void loadAnchorEggInfo(final Subscriber<? super RoomData.PicFlags> subscriber) {
        // A null cache or a set forceRefresh goes to the network. Otherwise the cached value is
        // emitted synchronously and the stream completes without a request.
        if (model.liveState.getListener() == null || forceRefresh) {
            LiveRoomRequests.AnchorRequest request = new LiveRoomRequests.AnchorRequest();
            request.anchorUid = anchorUid;

            // The handler receives this object so it can reach the model's state, and
            // PicFlags.class as its tag.
            model.httpClient.postObject("/egg/getAnchorEggInfo", request, new AnchorEggInfoHandler(this,
                RoomData.PicFlags.class, subscriber));
        } else {
            subscriber.onNext(model.liveState.getListener());
            subscriber.onCompleted();
        }
    }
}
