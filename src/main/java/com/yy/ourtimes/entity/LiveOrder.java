/*
 * Holds a lid with its partialOrder and gongPing flag, each with a setter and a getter. eggPicUrl
 * has only a getter here, so no setter in this class can write it.
 */
package com.yy.ourtimes.entity;

public class LiveOrder {
    private String lid;
    private long partialOrder;
    private boolean gongPing;
    private String eggPicUrl;

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLid() {
        return lid;
    }

    public void setPartialOrder(long partialOrder) {
        this.partialOrder = partialOrder;
    }

    public long getPartialOrder() {
        return partialOrder;
    }

    public void setGongPing(boolean gongPing) {
        this.gongPing = gongPing;
    }

    public boolean isGongPing() {
        return gongPing;
    }

    public String getEggPicUrl() {
        return eggPicUrl;
    }
}
