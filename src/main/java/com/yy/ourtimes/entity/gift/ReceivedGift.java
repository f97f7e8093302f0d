/*
 * Holds a received gift with the uid, nick and header URL that go with it, a count starting at 1,
 * a combo id and flags, plus an optional ReceiveGiftInfo.
 */
package com.yy.ourtimes.entity.gift;

public class ReceivedGift {
    public Gift gift;
    public int count = 1;
    public String comboId;
    public String headerUrl;
    public long uid;
    public String nick;
    public boolean valuable = false;
    public boolean isTooMuch = false;


    public ReceivedGift() {
    }

    public ReceivedGift(long uid, String headerUrl, String nick, Gift gift, String comboId) {
        this.uid = uid;
        this.headerUrl = headerUrl;
        this.nick = nick;
        this.gift = gift;
        this.comboId = comboId;
    }


    /**
     * Needs gift and its desc set; the no-argument constructor leaves gift null, so this call
     * would then throw NullPointerException.
     */
    public String getIconUrl() {
        return gift.getDesc().getStaticIcon();
    }

    public long getPropId() {
        return gift.getPropsId();
    }


    public ReceiveGiftInfo receiveGiftInfo;

    /**
     * Replaces receiveGiftInfo on each call; the robot flag goes into a fresh GiftExpandData whose
     * other fields stay at their defaults.
     */
    public void setReceiveGiftInfo(long uid, String headerurl, String nick,
                                   String seq, long msgTime, boolean robot) {

        receiveGiftInfo = new ReceiveGiftInfo(uid, headerurl, nick, msgTime);
        GiftExpandData expand = new GiftExpandData();
        expand.robot = robot;
        receiveGiftInfo.setSeq(seq);
        receiveGiftInfo.setExpandData(expand);
    }
}
