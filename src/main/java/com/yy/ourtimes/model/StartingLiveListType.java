/*
 * Gson type token for ArrayList<LiveItem>, used to parse starting live shows.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.ArrayList;

class StartingLiveListType extends TypeToken<ArrayList<LiveItem>>{
}
