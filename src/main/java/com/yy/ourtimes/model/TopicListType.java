/*
 * Gson type token for List<TopicItem>, used to parse /topic/topList responses.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.TopicItem;

import java.util.List;

class TopicListType extends TypeToken<List<TopicItem>> {}
