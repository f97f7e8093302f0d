package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.ReplayItem;

import java.util.ArrayList;

/**
 * Captures ArrayList<ReplayItem> for Gson, which cannot read generic element types from a plain Class.
 */
class ReplayListTypeToken extends TypeToken<ArrayList<ReplayItem>> {

    ReplayListTypeToken(UserModel owner) {
        this.owner = owner;
    }
    private final UserModel owner;
}
