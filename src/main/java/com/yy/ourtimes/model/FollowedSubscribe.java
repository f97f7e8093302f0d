package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.SocialParams;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks whether the user is on the anchor whitelist (the main screen shows a red point then).
 */
class FollowedSubscribe implements Observable.OnSubscribe<Boolean> {

    final UserModel userModel;
    final long uid;

    FollowedSubscribe(UserModel userModel, long uid) {
        this.userModel = userModel;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        userModel.httpClient.postObject("/user/relation/isWhitelisted", new SocialParams.OtherUidOnlyParams(uid), new SubscriberHandler<Boolean>(Boolean.class, subscriber));
    }
}
