/*
 * Response holder for a first-rush check: command, result code, sequence and message, uid, start
 * and end times kept as strings, a tip and a charged flag.
 */
package com.yy.ourtimes.entity.pay;

public class HasFirstRushResponse {
    public int cmd, result;
    public String seq, message;
    public long uid;
    public String startTime;
    public String endTime;
    public String tip;
    public boolean hasCharge;

    /**
     * Unlike seq and message, the times and tip print without quotes.
     */
    @Override
    public String toString() {
        return "HasFirstRushResponse{" +
                "cmd=" + cmd +
                ", result=" + result +
                ", seq='" + seq + '\'' +
                ", message='" + message + '\'' +
                ", uid=" + uid +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", tip=" + tip +
                ", hasCharge=" + hasCharge +
                '}';
    }
}
