/*
 * Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app, obfuscated name b): there is no
 * Alipay app or server, so a payment is never made. a(order, showLoading) answers status 6001
 * (not paid, the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class b {

    public b(Activity activity) {
    }

    public String a(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={stand-in: no payment made};result={}";
    }
}
