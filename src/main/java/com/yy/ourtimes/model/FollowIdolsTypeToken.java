/*
 * Hands Gson the full type ArrayList<FollowInfo>, so a parsed reply yields FollowInfo rows rather
 * than untyped maps.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.FollowInfo;

import java.util.ArrayList;

class FollowIdolsTypeToken extends TypeToken<ArrayList<FollowInfo>> {

    FollowIdolsTypeToken(UserModel owner) {
        this.owner = owner;
    }
    private final UserModel owner;
}
