/*
 * Public-field record of one used gift: bag id, prop name and count, income, use time, and a uid
 * and nick.
 */
package com.yy.ourtimes.entity.pay;

public class GiftRecord {
    public int bagId, income, propCount;

    public long usedTime, uid;
    public String nick,propName;

    /**
     * Labels propCount as propCnt in the printed text.
     */
    @Override
    public String toString() {
        return "GiftRecord{" +
                "bagId=" + bagId +
                ", propCnt=" + propCount +
                ", income=" + income +
                ", usedTime=" + usedTime +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", propName='" + propName + '\'' +
                '}';
    }
}
