/*
 * Rx filter predicate that returns true for any non-null UserInfo and false for null, so only
 * present values continue downstream.
 */
package com.yy.ourtimes.model.http;

import com.yy.ourtimes.entity.UserInfo;

import rx.functions.Func1;

/**
 * Lets only non-null user info pass.
 */
class UserInfoNonNullFilter implements Func1<UserInfo, Boolean> {

    final AccountHttpClient owner;

    UserInfoNonNullFilter(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public Boolean call(UserInfo userInfo) {
        return userInfo != null;
    }
}
