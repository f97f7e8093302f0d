/*
 * A Gson TypeToken capturing ArrayList<WalletAccount>, so a JSON array can be read back as that
 * list type despite erasure. The userModel field is only stored.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.WalletAccount;

import java.util.ArrayList;

class IncomeRecordListType extends TypeToken<ArrayList<WalletAccount>> {

    IncomeRecordListType(UserModel userModel) {
        this.userModel = userModel;
    }
    private final UserModel userModel;
}
