/*
 * Groups the models of the red-packet service as static nested classes inside an abstract holder
 * that cannot be instantiated itself. Four result classes extend BaseResult, so each response
 * carries a status code and desc text beside its own payload, and each toString appends the base
 * fields after its own. Status codes are declared per class and overlap: 2 is STATUS_FINISHED for
 * an open result but STATUS_INSUFFICIENT for a create result, so a code must be read against the
 * class holding it. The summary, detail and create-info classes bind snake_case JSON keys to
 * fields through Gson's SerializedName.
 */
package com.yy.ourtimes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 红包服务model
 */
public abstract class RedPacketModels {
    public static class QueryServiceConfigResult extends BaseResult {
        /**
         * These start at 0, -1 and -1 and keep those values until assigned, so a -1 in showIndex
         * or isTitle can be told apart from an assigned 0.
         */
        public int countDown = 0;
        public int showIndex = -1;
        public int isTitle = -1;

        @Override
        public String toString() {
            // Labels itself QueryRPServiceConfigResult, and the other results likewise print
            // shortened RP names, so log text does not match the class names exactly.
            return "QueryRPServiceConfigResult{"
                    + "countDown=" + countDown
                    + ", showIndex=" + showIndex
                    + ", isTitle=" + isTitle
                    + "} " + super.toString();
        }
    }

    public static class QueryConfigResult extends BaseResult {
        public static final int STATUS_SUCCESS = 1;
        public int minValue = 0;
        /**
         * Null until assigned; toString then prints titleInfo=null rather than failing, because
         * string concatenation turns a null reference into the text null.
         */
        public TitleInfo titleInfo = null;

        public static class TitleInfo {
            public long titleUid;
            public String titleNick;
            public int titleMoney;

            @Override
            public String toString() {
                return "TitleInfo{"
                        + "titleUid=" + titleUid
                        + ", titleNick='" + titleNick + '\''
                        + ", titleMoney=" + titleMoney
                        + '}';
            }
        }

        @Override
        public String toString() {
            return "QueryRPConfigResult{"
                    + "minValue=" + minValue
                    + ", titleInfo=" + titleInfo
                    + "} " + super.toString();
        }
    }

    public static class OpenRedPacketResult extends BaseResult {
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_FINISHED = 2;
        public static final int STATUS_EXPIRED = 3;
        public static final int STATUS_DUPLICATED = 4;//重复点击

        public int money;

        @Override
        public String toString() {
            return "OpenRPResult{"
                    + "money=" + money
                    + "} " + super.toString();
        }
    }

    public static class CreateRedPacketResult extends BaseResult {
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_INSUFFICIENT = 2;
        public static final int STATUS_PAY_ERROR = 3;
        public static final int STATUS_LID_NOT_EXIST = 4;

        public String hbId;

        @Override
        public String toString() {
            return "CreateRPResult{"
                    + "hbId='" + hbId + '\''
                    + "} " + super.toString();
        }
    }

    public static class BaseResult {
        public int status;
        public String desc;

        @Override
        public String toString() {
            return "BaseResult{"
                    + "status=" + status
                    + ", desc='" + desc + '\''
                    + '}';
        }
    }

    public static class RedPacketAuth {
        public long uid;
        public String token;
    }

    /**
     * Shares the redpacket_id, redpacket_totalmoney and used_time keys with RedPacketDetail but
     * keeps the total in a differently named field, totalRedPacketMoney.
     */
    public static class RedPacketSummary {
        @SerializedName("redpacket_id")
        public String redPacketId;
        @SerializedName("redpacket_totalmoney")
        public int totalRedPacketMoney;
        @SerializedName("used_time")
        public int usedTime;
    }

    public static class RedPacketDetail {
        @SerializedName("redpacket_id")
        public String redPacketId;
        @SerializedName("redpacket_totalmoney")
        public int totalMoney;
        /**
         * The capitalised field Count is bound to redpacket_totalnum by the annotation, so
         * renaming the field leaves the JSON key unchanged.
         */
        @SerializedName("redpacket_totalnum")
        public int Count;
        @SerializedName("used_time")
        public int usedTime;
        @SerializedName("best_uid")
        public long luckyUid;
        @SerializedName("best_nick")
        public String luckyNick;
        @SerializedName("best_money")
        public int luckyMoney;

        @SerializedName("tuhao_nick")
        public String senderNick;
        @SerializedName("tuhao_headerUrl")
        public String senderPortrait;
    }

    public static class RedPacketCreateInfo {
        @SerializedName("tuhao_uid")
        public long senderUid;
        @SerializedName("title_nick")
        public String titleNick;
        @SerializedName("redpacket_id")
        public String redPacketId;
        @SerializedName("redpacket_totalmoney")
        public int totalMoney;
        @SerializedName("redpacket_totalnum")
        public int count;

        @SerializedName("tuhao_nick")
        public String senderNick;
        @SerializedName("tuhao_headerUrl")
        public String senderPortrait;

        /**
         * Carries no annotation, so Gson reads and writes it under its own field name md5key.
         */
        public String md5key;
    }
}
