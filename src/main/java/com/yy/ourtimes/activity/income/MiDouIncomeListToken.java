/*
 * Gson type token that describes ArrayList<GiftRecord>, so a stored list can be deserialized with
 * its element type kept.
 */
package com.yy.ourtimes.activity.income;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.GiftRecord;

import java.util.ArrayList;

class MiDouIncomeListToken extends TypeToken<ArrayList<GiftRecord>> {
    final MiDouIncomeActivity activity;

    MiDouIncomeListToken(MiDouIncomeActivity activity) {
        super();
        this.activity = activity;
    }
}
