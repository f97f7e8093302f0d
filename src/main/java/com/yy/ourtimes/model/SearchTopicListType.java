package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.TopicSummary;

import java.util.List;

/**
 * Gson type token: parses the response as a list of TopicSummary.
 */
class SearchTopicListType extends TypeToken<List<TopicSummary>> {
}
