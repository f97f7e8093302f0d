/*
 * Gson TypeToken that captures List<String>, so UpdateApkModel can parse the force-update version
 * list into a typed list.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ForceUpdateVersionListToken extends TypeToken<List<String>> {
	private final UpdateApkModel model;

	ForceUpdateVersionListToken(UpdateApkModel model) {
		this.model = model;
	}
}
