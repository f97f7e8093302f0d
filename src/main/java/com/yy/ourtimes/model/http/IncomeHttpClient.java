package com.yy.ourtimes.model.http;

import android.content.Context;

/**
 * Revenue client of the anchor income service (/tinytime/...).
 */
public class IncomeHttpClient extends BaseRevenueClient {

    public IncomeHttpClient(Context context) {
        super(context);
    }
}
