/*
 * Gson type token that describes ArrayList<PayRecord>, so a stored list can be deserialized with
 * its element type kept.
 */
package com.yy.ourtimes.activity.income;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.PayRecord;

import java.util.ArrayList;

class PayRecordListToken extends TypeToken<ArrayList<PayRecord>> {
    final PayRecordActivity activity;

    PayRecordListToken(PayRecordActivity activity) {
        super();
        this.activity = activity;
    }
}
