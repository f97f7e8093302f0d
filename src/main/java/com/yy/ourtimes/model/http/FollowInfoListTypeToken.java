package com.yy.ourtimes.model.http;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.FollowInfo;

import java.util.ArrayList;

/**
 * Type reference for a list of {@link FollowInfo}.
 */
class FollowInfoListTypeToken extends TypeToken<ArrayList<FollowInfo>> {

    final AccountHttpClient owner;

    FollowInfoListTypeToken(AccountHttpClient client) {
        owner = client;
    }
}
