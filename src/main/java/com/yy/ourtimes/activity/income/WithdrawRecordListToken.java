/*
 * Gson type token that describes ArrayList<WithdrawRecord>, so a stored list can be deserialized
 * with its element type kept.
 */
package com.yy.ourtimes.activity.income;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.WithdrawRecord;

import java.util.ArrayList;

class WithdrawRecordListToken extends TypeToken<ArrayList<WithdrawRecord>> {
    final WithdrawRecordActivity activity;

    WithdrawRecordListToken(WithdrawRecordActivity activity) {
        super();
        this.activity = activity;
    }
}
