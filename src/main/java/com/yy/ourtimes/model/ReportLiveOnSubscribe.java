package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.LiveRoomRequests;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription posts the same report request again. It emits true on success.
 */
class ReportLiveOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final LiveModel model;
    final LiveRoomRequests.ReportRequest request;

    ReportLiveOnSubscribe(LiveModel model, LiveRoomRequests.ReportRequest request) {
        this.model = model;
        this.request = request;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        reportLive(subscriber);
    }

    public void reportLive(final Subscriber<? super Boolean> subscriber) {
        // The response body is never read; only success or failure matters.
        model.httpClient.postObject("/userReport/reportLs", request, new ReportLiveHandler(this,
            Object.class, subscriber));
    }
}
