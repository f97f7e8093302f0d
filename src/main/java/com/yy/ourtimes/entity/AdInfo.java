/*
 * Holds two lists of advertising entries, splash items and popup items, each a plain set of public
 * fields filled from outside. The toString methods nest, so printing an AdInfo prints every
 * contained ad and, for popups, the attached live show. No field is validated or given a default:
 * lists and strings stay null until assigned, and toString shows them as null. The popup type
 * carries integer codes for its jumpType field and an optional LiveShow record with a live
 * stream's counters and owner details.
 */
package com.yy.ourtimes.entity;

import java.util.ArrayList;

public class AdInfo {

    /**
     * Either list may be null; toString then prints splashs=null instead of throwing, since string
     * concatenation renders a null reference as the text null.
     */
    public ArrayList<SplashAd> splashs;
    public ArrayList<PopupAd> popupAds;

    @Override
    public String toString() {
        return "AdInfo{"
                + "splashs=" + splashs
                + ", popupAds=" + popupAds
                + '}';
    }

    /**
     * Declared as an inner (non-static) class, so every SplashAd keeps a reference to an enclosing
     * AdInfo and can only be created through one, unlike PopupAd which is static.
     */
    public class SplashAd {

        public String sid;
        public String title;
        public String imgUrl;
        /**
         * Both times are kept as raw longs; nothing here checks that start comes before end or
         * converts units.
         */
        public long startTime;
        public long endTime;

        @Override
        public String toString() {
            return "Splash{"
                    + "sid='" + sid + '\''
                    + ", title='" + title + '\''
                    + ", imgUrl='" + imgUrl + '\''
                    + ", startTime=" + startTime
                    + ", endTime=" + endTime
                    + '}';
        }
    }

    public static class PopupAd {

        /**
         * The five values 1 to 5 are the codes stored in jumpType; any other jumpType value
         * matches none of these constants.
         */
        public static final int TO_H5 = 1;
        public static final int TO_LIVE = 2;
        public static final int TO_NULL = 3;
        public static final int TO_UID = 4;
        public static final int TO_TOPIC = 5;

        public String aid;
        public String title;
        public String imgUrl;
        public String jumpUrl;//H5页面地址
        public String jumpLid;//直播 ID

        public String jumpTopic;//话题
        public LiveShow liveShow;
        public long startTime;
        public long endTime;
        /**
         * 是否已经展示
         */
        public boolean isShowed;
        /**
         * 跳转类型，见 TO_H5 等常量
         */
        public int jumpType;

        /**
         * Kept as a long, unlike jumpLid which is a String; it is not part of the toString output
         * below.
         */
        public long jumpUid;

        /**
         * Concatenates each field in turn; liveShow is rendered through LiveShow.toString and
         * wrapped in single quotes, so a null liveShow prints as 'null'.
         */
        @Override
        public String toString() {
            return "PopupAds{"
                    + "aid='" + aid + '\''
                    + ", title='" + title + '\''
                    + ", imgUrl='" + imgUrl + '\''
                    + ", jumpUrl='" + jumpUrl + '\''
                    + ", jumpLid='" + jumpLid + '\''
                    + ", jumpTopic='" + jumpTopic + '\''
                    + ", liveShow='" + liveShow + '\''
                    + ", startTime=" + startTime
                    + ", endTime=" + endTime
                    + ", isShowed=" + isShowed
                    + ", jumpType=" + jumpType
                    + '}';
        }

        /**
         * Static nested holder for a live stream shown inside a popup; every counter defaults to
         * zero and every flag to false until assigned.
         */
        public static class LiveShow {

            public String lid;
            public String fid;
            public String title;
            public String username;
            public String token;
            public String nick;
            public String signature;
            public String headerUrl;
            public String verifiedReason;
            public long uid;
            public long startTime;
            public long createTime;
            public long updateTime;

            public int sex;
            public int sid;
            public int newFanCount;
            public int totalGuestCount;
            public int guestCount;
            public int handsUpTotal;
            public int likePersonCount;
            public int guestTotalWatchTimeInSec;
            public int negTotalWatchTimeInSec;
            public int peakGuestCount;
            public int fansCount;
            public int idolCount;
            public int hotRate;
            public boolean startingNow;
            public boolean top;
            public boolean hasFollowed;
            public boolean hasShared;
            public boolean verified;
            public String topic;

            /**
             * Prints every field in declaration order except topic, which is left out of the text.
             */
            @Override
            public String toString() {
                return "LiveShow{"
                        + "lid='" + lid + '\''
                        + ", fid='" + fid + '\''
                        + ", title='" + title + '\''
                        + ", username='" + username + '\''
                        + ", token='" + token + '\''
                        + ", nick='" + nick + '\''
                        + ", signature='" + signature + '\''
                        + ", headerUrl='" + headerUrl + '\''
                        + ", verifiedReason='" + verifiedReason + '\''
                        + ", uid=" + uid
                        + ", startTime=" + startTime
                        + ", createTime=" + createTime
                        + ", updateTime=" + updateTime
                        + ", sex=" + sex
                        + ", sid=" + sid
                        + ", newFanCount=" + newFanCount
                        + ", totalGuestCount=" + totalGuestCount
                        + ", guestCount=" + guestCount
                        + ", handsUpTotal=" + handsUpTotal
                        + ", likePersonCount=" + likePersonCount
                        + ", guestTotalWatchTimeInSec=" + guestTotalWatchTimeInSec
                        + ", negTotalWatchTimeInSec=" + negTotalWatchTimeInSec
                        + ", peakGuestCount=" + peakGuestCount
                        + ", fansCount=" + fansCount
                        + ", idolCount=" + idolCount
                        + ", hotRate=" + hotRate
                        + ", startingNow=" + startingNow
                        + ", top=" + top
                        + ", hasFollowed=" + hasFollowed
                        + ", hasShared=" + hasShared
                        + ", verified=" + verified
                        + '}';
            }
        }
    }
}
