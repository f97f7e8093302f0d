/*
 * Gson type token for ArrayList<TopicSummary>, used by the plain topic search.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.TopicSummary;

import java.util.ArrayList;

class TopicArrayListType extends TypeToken<ArrayList<TopicSummary>>{
}
