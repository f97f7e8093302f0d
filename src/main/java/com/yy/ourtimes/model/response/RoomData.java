package com.yy.ourtimes.model.response;

import com.yy.ourtimes.entity.FidScore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replies of the live-room endpoints (Gson entities).
 */
public class RoomData {

    /** Reply of /liveShow/add. */
    public static class LiveInfo {
        public String lid;
        public String token;
        /** The account is already live on another device. */
        public boolean liveNow;
        /** Another device must be kicked before joining. */
        public boolean shouldKick;
        public boolean isVip;
        /** 1 when the host may set a billboard. */
        public int canSetbillboard;
        public int tellMeMinSec;
        public int tellMeMaxSec;
        public String shareText;
        /** Share texts by platform, -1 the default. */
        public Map<Integer, String> shareTextMap;
        public Map<Integer, String> shareTextEndMap;
    }

    /** The reply of /liveShow/add under the class it is parsed as. */
    public static class LiveAddInfo extends LiveInfo {
    }

    /** Reply of /liveShow/fetchLsData. */
    public static class RoomRoster {
        public List<FidScore> devotedFans;
        public List<Long> muteGuestList;
        public List<Long> muteListForever;
        public ArrayList<Long> managerList;
        /** System messages shown at the top of the chat. */
        public String[] gongPingMsgs;
    }

    /** Reply of /liveShow/link. */
    public static class HandsUpInfo {
        public int partialOrder;
        public int handsUpTotal;
    }

    /** Reply of /liveShow/handsUp and /liveShow/handDown. */
    public static class HandsUpStat {
        public long partialOrder;
        public int handsUpTotal;
    }

    /** Reply of /liveShow/setBillboardContent: 1 ok. */
    public static class StatusInfo {
        public int status;
    }

    /** Reply of /liveShow/genLinkToken; tokenValidTime in milliseconds. */
    public static class Token {
        public String token;
        public long tokenValidTime;
    }

    /** Reply of /egg/getAnchorEggInfo; 1 = true. */
    public static class PicFlags {
        public int hasEggPic;
        public int hasNoReadPic;
    }

    /** Reply of /cat/start: prompts of a talent-scout live. */
    public static class PromptInfo {
        public List<PromptItem> prompt;

        public static class PromptItem {
            /** Seconds after the start. */
            public int time;
            public String text;
        }
    }
}
