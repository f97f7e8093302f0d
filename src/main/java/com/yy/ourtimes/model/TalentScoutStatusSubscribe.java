/*
 * Posts to /cat/status each time an Rx subscriber subscribes. SubscriberHandler then hands the
 * reply to that subscriber, either as a ProfileStatus.CatStatus followed by completion or as a
 * NyyException carrying the error code.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.CommonParams;
import com.yy.ourtimes.model.response.ProfileStatus;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks for my talent-scout (rookie anchor) status.
 */
class TalentScoutStatusSubscribe implements Observable.OnSubscribe<ProfileStatus.CatStatus> {

    final UserModel userModel;
    final long uid;

    TalentScoutStatusSubscribe(UserModel userModel, long uid) {
        this.userModel = userModel;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super ProfileStatus.CatStatus> subscriber) {
        // Every subscription sends a new request; the class token tells SubscriberHandler to
        // decode the reply as ProfileStatus.CatStatus.
        userModel.httpClient.postObject("/cat/status", new CommonParams.OtherUidParams(), new SubscriberHandler<ProfileStatus.CatStatus>(ProfileStatus.CatStatus.class, subscriber));
    }
}
