/*
 * One live or feed entry in a recycler list. Its lsType code doubles as the recycler view type, so
 * the constants below select the view type. Equality is by lid alone, which lets lists find or
 * remove an entry through any copy carrying the same lid.
 */
package com.yy.ourtimes.entity.feed;

import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.util.TextHelper;

/**
 * 直播Item
 */
public class LiveItem implements RecyclerItem {

    public String lid;
    public int sid;
    public long uid;
    public String signature;
    public String nick;
    public String headerUrl;
    public boolean hasFollowed;
    public int sex;
    public String title;
    public String picUrl;
    public String gdsReplayUrl;
    public String vodid;
    /**
     * Holds one of the constants below; the LiveType marker has no members and no retention
     * settings, so nothing enforces the value.
     */
    @LiveType
    public int lsType;
    public int fansCount;
    public int idolCount;
    public int guestCount;
    public int totalGuestCount;
    public String verifiedReason;
    public long createTime;
    public long startTime;
    public long updateTime;
    public int likeCount;
    public int likePersonCount;
    public long hotRate;
    public String wmIcon;
    public String username;
    public String fid;
    public String columnHeadImg;
    public String columnTitle;

    public boolean hasHat;
    public boolean startingNow;//直播中

    public boolean isVip;
    public boolean hasEmptyHat;
    public String rankUrl;
    public String locationName;
    public String locationCityName;
    public double locationX;
    public double locationY;
    public boolean isTopicLive;
    public String topicId;
    public String topicTitle;
    public String bottomUrl;//底框URL
    public String token;
    public String arid;//AR环境ArId
    public SkinIcon skinInfo;

    public int negTotalWatchTimeInSec;
    public int guestTotalWatchTimeInSec;
    public int newFanCount; // 新增粉丝量
    public UserInfo shareUser;
    public int peakGuestCount; // 峰值人数
    public RecommendInfo gxh;
    public boolean linkingNow; // 是否连麦

    public boolean verified;

    public @interface LiveType {
    }

    /**
     * These codes share one number space with other RecyclerItem types: TopicJumpItem uses 21,
     * LiveColumn 32 and EmptyItem 10086, so a new code must avoid those; 18 and 21 are not defined
     * here.
     */
    public static final int TEXT_ONLY = 0;
    public static final int PIC = 1;
    public static final int VIDEO = 2;
    public static final int REPLAY = 3;

    public static final int IDOL_LIVE = 4;
    public static final int IDOL_SHARE_LIVE = 5;
    public static final int RECOMMEND_LIVE = 6;
    public static final int RECOMMEND_PIC_FEED = 7;
    public static final int RECOMMEND_VIDEO_FEED = 8;
    public static final int RECOMMEND_REPLAY_FEED = 9;
    public static final int LIVE_REPLAY = 10;

    public static final int TOPIC_TOP3_LIVE = 11;
    public static final int TOP_LIVE = 12;

    public static final int NORMAL_LIVE = 13;
    public static final int TOP_LIVE_A = 14;
    public static final int TOP_LIVE_B = 15;
    public static final int TOP_LIVE_C = 16;
    public static final int HOT_LIVE_TOSEE = 17;
    public static final int PROGRAM_FOUR = 19;
    public static final int PERSONAL_LIVE = 20;
    public static final int PAY_TOP = 22;


    @Override
    public int getRecyclerType() {
        return lsType;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-LiveItem argument gives false; two items match when
        // TextHelper.isSameString finds their lids equal.
        if (!(obj instanceof LiveItem)) {
            return false;
        }
        return TextHelper.isSameString(lid, ((LiveItem) obj).lid);
    }

    @Override
    public int hashCode() {
        // An empty lid hashes to -1 and any other lid to its string hash, so items with equal lid
        // strings get equal hashes in sets and maps.
        return TextHelper.isEmpty(lid) ? -1 : lid.hashCode();
    }

    /**
     * Extra recommendation data attached to an item; its lid is an int, unlike the String lid of
     * LiveItem.
     */
    public static class RecommendInfo {
        public String type;
        public int lid;
        public String reason;
        public String signature;
        public long time;
        public int stid;
        public String token;
        public String cpc;
        public String bsscore;
        public String bscore;
    }
}
