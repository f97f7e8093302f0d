package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;

import rx.Observable;
import rx.Subscriber;

class StartCatOnSubscribe implements Observable.OnSubscribe<RoomData.PromptInfo> {

    final LiveModel model;
    final long anchorUid;
    final String sessionId;

    StartCatOnSubscribe(LiveModel model, long anchorUid, String sessionId) {
        this.model = model;
        this.anchorUid = anchorUid;
        this.sessionId = sessionId;
    }

    @Override
    public void call(Subscriber<? super RoomData.PromptInfo> subscriber) {
        requestCatStart(subscriber);
    }

    public void requestCatStart(final Subscriber<? super RoomData.PromptInfo> subscriber) {
        // Nothing is cached, so every subscription sends a new request.
        LiveRoomRequests.LidUidRequest request = new LiveRoomRequests.LidUidRequest(anchorUid, sessionId);
        model.httpClient.postObject("/cat/start", request, new StartCatHandler(this,
            RoomData.PromptInfo.class, subscriber));
    }
}
