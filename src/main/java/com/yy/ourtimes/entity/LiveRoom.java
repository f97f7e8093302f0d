/*
 * State of one live room: the linked user, the muted guests, the guest list and the devoted fans;
 * list fields stay null until assigned.
 */
package com.yy.ourtimes.entity;

import java.util.List;

/**
 * 直播间信息
 */
public class LiveRoom {

    public boolean startingNow;
    public List<Long> muteGuestList;
    public String lid;
    public long linkUid;
    public String linkNick;
    public int linkSex;
    public String linkHeaderUrl;
    public boolean linkVerified;
    public long partialOrder;
    public int guestCount;
    public List<UserInfo> guestList;
    public List<FidScore> devotedFans;
    public int devotedFansMaxCount;
    public int hotRate;

}
