package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;

import java.util.ArrayList;

/**
 * Subclassing keeps the generic ArrayList<AdministratorInfo> type at runtime so Gson can read the
 * list.
 */
class ManagerListTypeToken extends TypeToken<ArrayList<AdministratorInfo>> {

    final LiveModel model;

    ManagerListTypeToken(LiveModel model) {
        super();
        this.model = model;
    }
}
