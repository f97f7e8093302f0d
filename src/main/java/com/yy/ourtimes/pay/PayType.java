package com.yy.ourtimes.pay;

/**
 * Payment channels; code is the pay way number the H5 pages use (6 Alipay, 9 WeChat Pay).
 */
public enum PayType {
    ALI_PAY(6),
    WE_CHAT_PAY(9);

    public final int code;

    PayType(int code) {
        this.code = code;
    }
}
