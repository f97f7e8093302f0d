/*
 * Each subscription posts one request for the logged-in user's friend-list privacy setting.
 * SubscriberHandler turns the reply into a ProfileStatus.FriendsPrivacy and hands it to the
 * subscriber.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.model.request.CommonParams;
import com.yy.ourtimes.model.response.ProfileStatus;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks whether my friend list is hidden from others.
 */
class FriendSettingSubscribe implements Observable.OnSubscribe<ProfileStatus.FriendsPrivacy> {

    final UserModel userModel;

    FriendSettingSubscribe(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void call(Subscriber<? super ProfileStatus.FriendsPrivacy> subscriber) {
        // Nothing is cached, so subscribing again sends the request again.
        userModel.httpClient.postObject("/user/friend/getSetting", new CommonParams.LoginUidParams(), new SubscriberHandler<ProfileStatus.FriendsPrivacy>(ProfileStatus.FriendsPrivacy.class, subscriber));
    }
}
