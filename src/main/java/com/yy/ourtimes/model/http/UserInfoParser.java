/*
 * Rx map function that turns a JSON string into a UserInfo through GsonHelper.fromJson; what it
 * returns for empty or malformed input depends on GsonHelper.
 */
package com.yy.ourtimes.model.http;

import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.util.GsonHelper;

import rx.functions.Func1;

/**
 * Parses a JSON string into a {@link UserInfo}.
 */
class UserInfoParser implements Func1<String, UserInfo> {

    final AccountHttpClient owner;

    UserInfoParser(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public UserInfo call(String userInfoJson) {
        return GsonHelper.fromJson(userInfoJson, UserInfo.class);
    }
}
