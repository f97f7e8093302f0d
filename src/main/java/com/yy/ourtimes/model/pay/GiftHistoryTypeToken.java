/*
 * Gson TypeToken for ArrayList<GiftRecord>, which gives requestGiftHistory a typed list to decode
 * the reply into; owner is only stored.
 */
package com.yy.ourtimes.model.pay;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.pay.GiftRecord;

import java.util.ArrayList;

class GiftHistoryTypeToken extends TypeToken<ArrayList<GiftRecord>> {
    final PayModel owner;

    GiftHistoryTypeToken(PayModel owner) {
        this.owner = owner;
    }
}
