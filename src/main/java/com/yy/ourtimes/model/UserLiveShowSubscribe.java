package com.yy.ourtimes.model;


import rx.Observable;
import rx.Subscriber;

/**
 * Asks for the live a user is hosting now (its lid and the token to enter it).
 */
class UserLiveShowSubscribe implements Observable.OnSubscribe<UserModel.UserLiveShowData> {

    final UserModel userModel;
    final long uid;
    final long otherUid;

    UserLiveShowSubscribe(UserModel userModel, long uid, long otherUid) {
        this.userModel = userModel;
        this.uid = uid;
        this.otherUid = otherUid;
    }

    @Override
    public void call(Subscriber<? super UserModel.UserLiveShowData> subscriber) {
        userModel.httpClient.postObject("/liveShow/findLs2Enter", new UserModel.GetLidOfUserData(uid, otherUid), new SubscriberHandler<UserModel.UserLiveShowData>(UserModel.UserLiveShowData.class, subscriber));
    }
}
