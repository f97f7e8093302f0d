/*
 * Gives Gson the generic ArrayList of UserInfo type, which a plain class literal cannot carry
 * because Java erases type arguments.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.UserInfo;

import java.util.ArrayList;

/** ArrayList<UserInfo> */
class UserListTypeToken extends TypeToken<ArrayList<UserInfo>> {
    final LiveModel model;

    UserListTypeToken(LiveModel model) {
        super();
        this.model = model;
    }
}
