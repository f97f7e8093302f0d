/*
 * Flat public-field record of one live session: the host's profile and counters, start, stop and
 * update times, location, audience and guest statistics, share texts, the state of a linked second
 * user, and video width and height. It implements Serializable without declaring a
 * serialVersionUID, so the JVM computes one from the class shape, and adding or removing a field
 * changes it.
 */
package com.yy.ourtimes.entity;

import java.io.Serializable;
import java.util.Map;

public class LiveFullInfo implements Serializable {
    public String nick;
    public long createTime;
    public boolean hasFollowed;
    public boolean hasShared;
    public String headerUrl;
    public String lid;
    public int likePersonCount;
    public int likeCount;
    public String locationCityName;
    public String locationName;
    public float locationX;
    public float locationY;
    public int newFanCount;
    public int newFansContribution;
    public int newIncome;
    public String signature;
    public long startTime;
    public long stopTime;
    public String title;
    public long uid;
    public String username;
    public boolean verified;
    public String frontCoverUrl;
    public int fansCount;

    public int guestTotalWatchTimeInSec;
    public long hotRate;

    public boolean guestCanRecord;
    public int guestCount;
    public int totalGuestCount;   //连麦的总数
    public int totalAnonymousGuest;
    public int peakGuestCount;
    public int sid;

    public String token;
    public boolean recommend;
    public long partialOrder;
    public boolean liveNow;
    public String shareText;
    public String billboardContent;
    /**
     * Serializing the whole object works only when the map instance held here is itself
     * serializable, because the field is typed only by the Map interface.
     */
    public Map<Integer, String> shareTextMap;
    public int idolCount;
    public int guestRate;
    public int sex;
    public long updateTime;
    public String recommendUrl;

    public boolean linkingNow;
    public long linkUid;
    public String linkHeaderUrl;
    public String linkNick;
    public boolean linkVerified;
    public boolean startingNow;
    public int handsUpTotal;
    public int width;
    public int height;
    public long yyCloudAnchorUid;
    public long durationInMills;
}
