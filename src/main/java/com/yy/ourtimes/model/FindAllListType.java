package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

/**
 * Captures List<LiveItem> for Gson, which cannot read generic element types from a plain Class.
 */
class FindAllListType extends TypeToken<List<LiveItem>> {
}
