/*
 * Each subscription posts one request that sets whether the logged-in user's friend list is
 * hidden. SubscriberHandler turns the reply into a ProfileStatus.StatusResult and hands it to the
 * subscriber.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.model.response.ProfileStatus;

import rx.Observable;
import rx.Subscriber;

/**
 * Hides (1) or shows (0) my friend list to others.
 */
class HiddenFriendSubscribe implements Observable.OnSubscribe<ProfileStatus.StatusResult> {

    final UserModel userModel;
    final int hidden;

    HiddenFriendSubscribe(UserModel userModel, int hidden) {
        this.userModel = userModel;
        this.hidden = hidden;
    }

    /**
     * uid is read from LoginSessionManager when HiddenParams is built, which happens when call()
     * runs, not when HiddenFriendSubscribe is created.
     */
    static class HiddenParams {
        public long uid = com.yy.android.independentlogin.LoginSessionManager.getInstance().getUid();
        public int hidden;

        HiddenParams(int hidden) {
            this.hidden = hidden;
        }
    }

    @Override
    public void call(Subscriber<? super ProfileStatus.StatusResult> subscriber) {
        // hidden is sent exactly as given; this class does not check that it is 0 or 1.
        userModel.httpClient.postObject("/user/friend/setHidden", new HiddenParams(hidden), new SubscriberHandler<ProfileStatus.StatusResult>(ProfileStatus.StatusResult.class, subscriber));
    }
}
