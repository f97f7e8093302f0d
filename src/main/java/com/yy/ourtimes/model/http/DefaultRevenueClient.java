package com.yy.ourtimes.model.http;

import android.content.Context;

/**
 * Revenue client of the gift and pay queries (/query/21/..., /api/21/...).
 */
public class DefaultRevenueClient extends BaseRevenueClient {

    public DefaultRevenueClient(Context context) {
        super(context);
    }
}
