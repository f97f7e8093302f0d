package com.yy.ourtimes.pay.alipay;

import android.text.TextUtils;

/**
 * The result string of the Alipay client, "resultStatus={9000};memo={...};result={...}";
 * only the status is read (9000 = paid, 8000 = being processed).
 */
public class AliPayResult {
    private static final String STATUS_PREFIX = "resultStatus={";

    private String resultStatus;

    public AliPayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int end = part.lastIndexOf('}');
            if (part.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = part.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
