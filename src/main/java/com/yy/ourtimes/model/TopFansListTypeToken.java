/*
 * Subclassing Gson's TypeToken keeps the generic type ArrayList<UserInfo> at runtime, so a JSON
 * array parses into UserInfo objects.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.UserInfo;

import java.util.ArrayList;

class TopFansListTypeToken extends TypeToken<ArrayList<UserInfo>> {

    TopFansListTypeToken(UserModel owner) {
        this.owner = owner;
    }
    private final UserModel owner;
}
