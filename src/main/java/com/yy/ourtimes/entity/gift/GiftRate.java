/*
 * Plain holder of rate values for a uid and an anchorUid, tagged with a message client id, message
 * time and lid. Every field has a getter and a setter, and nothing is computed.
 */
package com.yy.ourtimes.entity.gift;

/**
 * All fields default to 0 or null until they are set.
 */
public class GiftRate {
    private String msgClientId;
    private long msgTime;
    private long uid;
    private long anchorUid;
    /**
     * incRate, totalRate and anchorTotalRate are independent longs; nothing here keeps totalRate
     * equal to any sum of increments.
     */
    private long incRate;
    private long totalRate;
    private long anchorTotalRate;
    private String lid;

    public String getMsgClientId() {
        return msgClientId;
    }

    public void setMsgClientId(String msgClientId) {
        this.msgClientId = msgClientId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public long getIncRate() {
        return incRate;
    }

    public void setIncRate(long incRate) {
        this.incRate = incRate;
    }

    public long getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(long totalRate) {
        this.totalRate = totalRate;
    }

    public long getAnchorTotalRate() {
        return anchorTotalRate;
    }

    public void setAnchorTotalRate(long anchorTotalRate) {
        this.anchorTotalRate = anchorTotalRate;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
}
