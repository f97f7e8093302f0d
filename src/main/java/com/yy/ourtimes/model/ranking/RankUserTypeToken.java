/*
 * Gson type token RankModel uses to parse the stored fans-rank JSON into an ArrayList<UserRank>.
 */
package com.yy.ourtimes.model.ranking;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.UserRank;

import java.util.ArrayList;

class RankUserTypeToken extends TypeToken<ArrayList<UserRank>> {
    final RankModel rankModel;
    RankUserTypeToken(RankModel rankModel) {
        this.rankModel = rankModel;
    }
}
