/*
 * Bean for one row of a ranking: the ranked user's uid, names, avatar, sex, verification, rank and
 * value, plus a second set of idol-prefixed fields for another user attached to the same row. Most
 * fields are private behind getters and setters, while hotRate, fansCount, idolCount,
 * verifiedReason and signature are public fields read and written directly. No accessor validates
 * or derives anything; each one stores or returns its field as is.
 */
package com.yy.ourtimes.entity;

public class RankItem {
    private long uid;
    private String userName;
    private String nick;
    private String avatar;
    private int rank;
    public long hotRate;
    private long value;
    public int fansCount;
    public int idolCount;
    private boolean hasFollow;

    private long idolUid;
    private String idolUserName;
    private String idolNick;
    private String idolAvatar;

    private int idolSex;
    private boolean idolVerified;

    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIdolSex() {
        return idolSex;
    }

    public void setIdolSex(int idolSex) {
        this.idolSex = idolSex;
    }

    public long getIdolUid() {
        return idolUid;
    }

    public void setIdolUid(long idolUid) {
        this.idolUid = idolUid;
    }

    public String getIdolUserName() {
        return idolUserName;
    }

    public void setIdolUserName(String idolUserName) {
        this.idolUserName = idolUserName;
    }

    public String getIdolNick() {
        return idolNick;
    }

    public void setIdolNick(String idolNick) {
        this.idolNick = idolNick;
    }

    public String getIdolAvatar() {
        return idolAvatar;
    }

    public void setIdolAvatar(String idolAvatar) {
        this.idolAvatar = idolAvatar;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Named isHasFollow because the bean rule puts an is prefix before the boolean field name
     * hasFollow.
     */
    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isIdolVerified() {
        return idolVerified;
    }

    /**
     * The parameter is named verified but only idolVerified is written; the row's own verified
     * flag is set through setVerified.
     */
    public void setIdolVerified(boolean verified) {
        this.idolVerified = verified;
    }

    public String verifiedReason;

    public String signature;

    @Override
    public String toString() {
        // Prints identity, rank, value, follow state and the idol names and avatar only; sex,
        // idolSex, both verified flags, hotRate, fansCount, idolCount, verifiedReason and
        // signature never appear in this string.
        return "RankItem{"
                + "uid=" + uid
                + ", userName='" + userName + '\''
                + ", nick='" + nick + '\''
                + ", avatar='" + avatar + '\''
                + ", rank=" + rank
                + ", value=" + value
                + ", hasFollow=" + hasFollow
                + ", idolUid=" + idolUid
                + ", idolUserName='" + idolUserName + '\''
                + ", idolNick='" + idolNick + '\''
                + ", idolAvatar='" + idolAvatar + '\''
                + '}';
    }
}
