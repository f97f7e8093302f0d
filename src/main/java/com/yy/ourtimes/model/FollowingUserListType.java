/*
 * Gson type token for ArrayList<UserInfo>, used to parse followed-user search results.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.UserInfo;

import java.util.ArrayList;

class FollowingUserListType extends TypeToken<ArrayList<UserInfo>> {
}
