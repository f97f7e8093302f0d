/*
 * Gson TypeToken for ArrayList<WithdrawRecord>, which gives requestWithdrawRecords the generic
 * list type to decode; owner is only stored.
 */
package com.yy.ourtimes.model.pay;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.WithdrawRecord;

import java.util.ArrayList;

class WithdrawRecordTypeToken extends TypeToken<ArrayList<WithdrawRecord>> {
    final PayModel owner;

    WithdrawRecordTypeToken(PayModel owner) {
        this.owner = owner;
    }
}
