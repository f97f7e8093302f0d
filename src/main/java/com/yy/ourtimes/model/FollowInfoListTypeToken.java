/*
 * A Gson TypeToken for ArrayList<FollowInfo>, kept as a subclass so the element type is still
 * known at runtime. The userModel reference is only stored.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.FollowInfo;

import java.util.ArrayList;

class FollowInfoListTypeToken extends TypeToken<ArrayList<FollowInfo>> {

    FollowInfoListTypeToken(UserModel userModel) {
        this.userModel = userModel;
    }
    private final UserModel userModel;
}
