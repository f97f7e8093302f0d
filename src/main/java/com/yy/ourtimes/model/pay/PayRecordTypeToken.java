/*
 * Gson reads this subclass's generic superclass to recover ArrayList<PayRecord> for deserializing
 * record lists.
 */
package com.yy.ourtimes.model.pay;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.PayRecord;

import java.util.ArrayList;

class PayRecordTypeToken extends TypeToken<ArrayList<PayRecord>> {
    final PayModel payModel;

    PayRecordTypeToken(PayModel payModel) {
        this.payModel = payModel;
    }
}
