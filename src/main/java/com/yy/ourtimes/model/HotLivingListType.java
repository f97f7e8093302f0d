/*
 * Gson type token for List<LiveItem>, used to parse the hot live-show list.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

class HotLivingListType extends TypeToken<List<LiveItem>> {
}
