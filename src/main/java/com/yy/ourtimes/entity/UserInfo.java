/*
 * Holds one user's profile: identity, display fields, counters, income text, anchor and role
 * codes, recommendation reason, and several page URLs with their show flags. Most state sits in
 * private fields behind getters and setters that store values as given; setSex and getFirstLetter
 * are the two that transform values. Identity is the uid alone: equals and hashCode both use it,
 * and an instance with uid 0 equals only itself. It is Serializable with a fixed serialVersionUID,
 * and receiveLivePush is bound to the JSON key ps through Gson's SerializedName.
 */
package com.yy.ourtimes.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final String TAG = "UserInfo";

    /**
     * Fixed so serialized forms stay readable after compatible class changes; changing this number
     * makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 10008L;

    public static final int GENDER_UNKNOWN = 0;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * An annotation type with no members; it only tags role and the setRole parameter and does not
     * limit which int gets stored.
     */
    public @interface Role {
    }

    public static final int ROLE_UNKNOWN = 0;
    public static final int ROLE_TALENT_SCOUT = 1;

    @Role
    private int role; // 角色

    /**
     * Only a getter exists for this field in this class, so nothing shown here assigns it and it
     * holds 0, which is ANCHOR_NORMAL, unless written some other way.
     */
    @AnchorType
    private int anchorType;

    private int applyStatus;//申请状态

    private int changeNameCount;
    private int changeSexCount;

    private int feedCount;
    private boolean eliminate; //是否淘汰

    public @interface AnchorType {
    }

    public static final int ANCHOR_NORMAL = 0;     //普通主播
    public static final int ANCHOR_CONTRACT_1 = 1;
    public static final int ANCHOR_CONTRACT_2 = 2;
    public static final int ANCHOR_GOLD = 3;
    public static final int ANCHOR_MESSAGE = 4;
    public static final int ANCHOR_TEST = 5;
    public static final int ANCHOR_PRE_CONTRACT = 6;
    public static final int ANCHOR_ROOKIE = 7;

    /**
     * Shares its name with the int field applyStatus; Java keeps fields and types in separate
     * namespaces, so getApplyStatus returns the raw int while this enum gives the codes 0 to 4 as
     * bytes.
     */
    public enum applyStatus {
        NONE(0),
        WAIT(1),
        REJECT(2),
        CANCEL(3),
        PASS(4);

        byte value;

        applyStatus(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
    }

    private String incomeDayCount;
    private String incomeCountUnit;
    private int likeCount;
    private long fansCount;
    private long idolCount;
    private boolean hasFollowed;

    public String thirdPartyId;
    public String topFanHeaderUrl; //头部用户头像
    public long topFanUid; //头部用户uid
    public boolean topFanVerified = false;

    private long uid;//用户id
    /**
     * nick, signature and headerUrl start as empty strings and sex as FEMALE; the three-argument
     * constructor overwrites nick, headerUrl and sex.
     */
    private String nick = "";//昵称
    private String signature = "";//签名
    private String headerUrl = "";//头像
    private int sex = FEMALE;//性别
    private int constellation;//星座
    private String username;
    private String lid;

    private boolean verified;
    private int userSource; //用户来源 0: YY 1: 手机号码 2: 邮箱 3: 微信 4: 微博5: FB6: Twitter
    private long createTime;
    private long updateTime;
    private String firstLetter;
    private int rank;
    private int value;
    private int score;
    private String verifiedReason;

    /**
     * The annotation binds this field to the JSON key ps, so JSON that carries it under the name
     * receiveLivePush is not read into it.
     */
    @SerializedName("ps")
    private boolean receiveLivePush;//是否接收直播开播推送

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private long guestRate;

    public long getGuestRate() {
        return guestRate;
    }

    public void setGuestRate(long guestRate) {
        this.guestRate = guestRate;
    }

    /**
     * Another member-less marker; recType can hold any int, with RECOMMEND through FANS_MASTER as
     * the named values.
     */
    public @interface RecType {
    }

    public static final int RECOMMEND = 0;
    public static final int LIKE_MASTER = 1;
    public static final int LIVE_MASTER = 2;
    public static final int IDOL_MASTER = 3;
    public static final int FANS_MASTER = 4;

    @RecType
    private int recType;//推荐原因

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getIncomeCountUnit() {
        return incomeCountUnit;
    }

    public void setIncomeCountUnit(String incomeCountUnit) {
        this.incomeCountUnit = incomeCountUnit;
    }

    /**
     * Returns incomeDayCount; the accessor pair is named incomeCount while the field is
     * incomeDayCount, so look up the field name as well when tracing its writers.
     */
    public String getIncomeCount() {
        return incomeDayCount;
    }

    public void setIncomeCount(String incomeCount) {
        this.incomeDayCount = incomeCount;
    }

    private long hotRate;

    public long getHotRate() {
        return hotRate;
    }

    public void setHotRate(long hotRate) {
        this.hotRate = hotRate;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getChangeNameCount() {
        return changeNameCount;
    }

    public void setChangeNameCount(int changeNameCount) {
        this.changeNameCount = changeNameCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public long getIdolCount() {
        return idolCount;
    }

    public void setIdolCount(long idolCount) {
        this.idolCount = idolCount;
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public int getChangeSexCount() {
        return changeSexCount;
    }

    public void setChangeSexCount(int changeSexCount) {
        this.changeSexCount = changeSexCount;
    }

    /**
     * Public fields read by hasAttendance, hasGongHui, getAttendanceUrl, getGongHuiUrl and
     * getUploadImageUrl, whose names differ from the fields: getUploadImageUrl returns albumUrl
     * and getAttendanceUrl returns showAttedSheetUrl.
     */
    public boolean showAttedSheet;
    public String showAttedSheetUrl;
    public boolean showGongHui;
    public String gongHuiUrl;
    public String albumUrl;

    public boolean hasAttendance() {
        return showAttedSheet;
    }

    public boolean hasGongHui() {
        return showGongHui;
    }

    public String getGongHuiUrl() {
        return gongHuiUrl;
    }

    public String getAttendanceUrl() {
        return showAttedSheetUrl;
    }

    public String getUploadImageUrl() {
        return albumUrl;
    }

    /**
     * Null and empty both come back as the empty string; anything else is upper-cased with the
     * default locale, so a stored m is returned as M. The field keeps its stored form, and
     * toString prints that unconverted value.
     */
    public String getFirstLetter() {
        return TextUtils.isEmpty(firstLetter) ? "" : firstLetter.toUpperCase();
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(@Role int role) {
        this.role = role;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        // Only MALE (1) and FEMALE (2) are kept; any other input, such as GENDER_UNKNOWN (0) or 7,
        // is stored as FEMALE, so this setter never leaves GENDER_UNKNOWN in place.
        this.sex = (sex == FEMALE || sex == MALE) ? sex : FEMALE;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isReceiveLivePush() {
        return receiveLivePush;
    }

    public void setReceiveLivePush(boolean receiveLivePush) {
        this.receiveLivePush = receiveLivePush;
    }

    /**
     * Assigns sex directly without the setSex check, so new UserInfo(n, h, 0) keeps sex 0 where
     * setSex(0) would store FEMALE.
     */
    public UserInfo(String nick, String headerUrl, int sex) {
        this.nick = nick;
        this.headerUrl = headerUrl;
        this.sex = sex;
    }

    public int getAnchorType() {
        return anchorType;
    }

    public UserInfo() {
    }

    public boolean isEliminate() {
        return eliminate;
    }

    @Override
    public boolean equals(Object obj) {
        long uid4Cmp;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        uid4Cmp = ((UserInfo) obj).getUid();
        // Equality rests on uid alone and needs it to be non-zero, so two separate instances both
        // with uid 0 are unequal even though their hashCodes match; the same instance still equals
        // itself through the identity check above.
        return ((uid4Cmp != 0 && uid4Cmp == getUid()));
    }

    @Override
    public int hashCode() {
        long id = getUid();
        // Folds the 64-bit uid into 32 bits by XOR-ing the upper half into the lower, the same as
        // Long.hashCode; uid 5 gives 5, and uid 2^32 gives 0x100000001, which narrows to 1. Equal
        // objects share a uid, so they hash alike.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints most profile fields but leaves out role, anchorType, eliminate, rank, value,
        // score, guestRate, recType, hotRate, verifiedReason, receiveLivePush, thirdPartyId and
        // the topFan and page-link fields.
        return "UserInfo{" +
                "incomeDayCount='" + incomeDayCount + '\'' +
                ", incomeCountUnit='" + incomeCountUnit + '\'' +
                ", applyStatus=" + applyStatus +
                ", lid='" + lid + '\'' +
                ", username='" + username + '\'' +
                ", feedCount=" + feedCount +
                ", changeNameCount=" + changeNameCount +
                ", changeSexCount=" + changeSexCount +
                ", likeCount=" + likeCount +
                ", fansCount=" + fansCount +
                ", idolCount=" + idolCount +
                ", hasFollowed=" + hasFollowed +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", signature='" + signature + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", sex=" + sex +
                ", constellation=" + constellation +
                ", verified=" + verified +
                ", userSource=" + userSource +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", firstLetter='" + firstLetter + '\'' +
                '}';
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }
}
