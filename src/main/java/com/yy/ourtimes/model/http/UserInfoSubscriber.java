/*
 * Writes every UserInfo it receives into the owner's userInfo field, so the latest emission wins;
 * completion and errors are ignored and leave the field as it was.
 */
package com.yy.ourtimes.model.http;

import com.yy.ourtimes.entity.UserInfo;

import rx.Subscriber;

/**
 * Stores each received {@link UserInfo} in {@link AccountHttpClient}.
 */
class UserInfoSubscriber extends Subscriber<UserInfo> {

    final AccountHttpClient owner;

    UserInfoSubscriber(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(UserInfo userInfo) {
        owner.userInfo = userInfo;
    }
}
