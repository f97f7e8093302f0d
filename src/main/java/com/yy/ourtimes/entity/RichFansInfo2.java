/*
 * Holds an anchor's fan board. The getters of the outer class read the requesting user's own entry
 * from the inherited fields. The anchor's uid and the ranked fans come in the two fields added
 * here, and each ranked fan is a RankItem.
 */
package com.yy.ourtimes.entity;

import java.util.List;

/**
 * A fans-intimacy board of an anchor: the requesting user's own place (the inherited fields) and
 * the ranked fans.
 */
public class RichFansInfo2 extends RichFansInfo {
    public long anchorUid;
    /**
     * Left null when no list was set; callers get it back unchanged from getFansList.
     */
    public List<RankItem> fansList;

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNick() {
        return nick;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The requesting user's value is an int here, while each RankItem keeps its value as a long.
     */
    public int getValue() {
        return value;
    }

    public boolean isVerified() {
        return verified;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public List<RankItem> getFansList() {
        return fansList;
    }

    /** One fan of the board; type tells the row layout apart (1 = the header style). */
    public static class RankItem {
        public long uid;
        public String userName;
        public String nick;
        public String headerUrl;
        public int sex;
        public int rank;
        public int type;
        /**
         * A long, unlike the int returned by the outer getValue.
         */
        public long value;
        public boolean verified;

        public long getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNick() {
            return nick;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        public int getSex() {
            return sex;
        }

        public int getRank() {
            return rank;
        }

        public int getType() {
            return type;
        }

        public long getValue() {
            return value;
        }

        public boolean isVerified() {
            return verified;
        }
    }
}
