/*
 * A Gson TypeToken subclass that captures the generic type List<UserInfo> at runtime for parsing
 * and keeps a reference to its LiveModel.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.UserInfo;

import java.util.List;

class UserInfoListTypeToken extends TypeToken<List<UserInfo>> {

	final LiveModel model;

	UserInfoListTypeToken(LiveModel model) {
		this.model = model;
	}

}
