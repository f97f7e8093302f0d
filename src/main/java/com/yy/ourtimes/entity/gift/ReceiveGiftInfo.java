package com.yy.ourtimes.entity.gift;

import android.text.TextUtils;

/**
 * A gift received in a live room (push u_live_gift, or an element of a batch): the sender, the
 * gift and its count, and the raw expand JSON, parsed into expandData by parseExpand().
 */
public class ReceiveGiftInfo {
    private long uid;
    private String nick;
    private String headerUrl;
    private boolean verified;
    private String lid;
    private String seq;
    private long propId;
    private int propCount;
    private int income;
    private long usedTime;
    private long msgTime;
    private String expand;

    private transient GiftExpandData expandData;

    public ReceiveGiftInfo() {
    }

    public ReceiveGiftInfo(long uid, String headerUrl, String nick, long msgTime) {
        this.uid = uid;
        this.headerUrl = headerUrl;
        this.nick = nick;
        this.msgTime = msgTime;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public long getPropId() {
        return propId;
    }

    public int getPropCount() {
        return propCount;
    }

    public int getIncome() {
        return income;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public GiftExpandData getExpandData() {
        return expandData;
    }

    public void setExpandData(GiftExpandData expandData) {
        this.expandData = expandData;
    }

    /** A null or empty expand leaves expandData as it is. */
    public void parseExpand() {
        if (!TextUtils.isEmpty(expand)) {
            expandData = new GiftExpandData(expand);
        }
    }
}
