/*
 * Stores update information and a version code in the private SharedPreferences file "tinytimes",
 * returning "" or 0 when nothing is stored.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {
	
	private static final String KEY_UPDATE_INFO = "updateInfo";
	private static final String KEY_VERSION_CODE = "versionCode";
	private static final String KEY_IGNORE_UPDATE_DATA = "ignoreUpdateData";
	private static final String KEY_FORCE_UPDATE = "forceUpdate";

	public static String getUpdateInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
		return prefs.getString(KEY_UPDATE_INFO, "");
	}

	public static void setUpdateInfo(Context context, String info) {
		SharedPreferences prefs = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_UPDATE_INFO, info);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getUpdateInfo already sees the value.
		editor.apply();
	}
	
	public static long getVersionCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
		
		// Reading a key stored with another type throws ClassCastException, so this key must only
		// be written through setVersionCode.
		return prefs.getLong(KEY_VERSION_CODE, 0);
	}
	
	public static void setVersionCode(Context context, long version) {
		SharedPreferences prefs = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_VERSION_CODE, version);
		editor.apply();
	}

	
}
