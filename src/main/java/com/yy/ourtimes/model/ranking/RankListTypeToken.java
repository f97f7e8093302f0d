/*
 * Gson type token whose getType() RankModel hands to RankListResponseHandler, so responses decode
 * as ArrayList<RankItem>.
 */
package com.yy.ourtimes.model.ranking;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.RankItem;

import java.util.ArrayList;

class RankListTypeToken extends TypeToken<ArrayList<RankItem>> {
    final RankModel rankModel;
    RankListTypeToken(RankModel rankModel) {
        this.rankModel = rankModel;
    }
}
