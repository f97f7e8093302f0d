/*
 * Response holder carrying command, result, sequence, uid and payment URL.
 */
package com.yy.ourtimes.entity.pay;

public class PayUrlResponse {
    public int cmd, result;
    public String seq;
    public long uid;
    public String payUrl;
}
