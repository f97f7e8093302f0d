/*
 * Bean for a follow notification about up to two users, the idol and the idolDo2 entries, each
 * with nick, header URL, uid and verified flag, plus fid, lid, topic and whether the reader
 * already follows. Each getter and setter only reads or writes one field. The id, dataType, msg,
 * msgClientId and msgTime values are not declared here and come from the superclass
 * BaseNoticeInfo. toString prints only this class's own fields, and leaves out topic.
 */
package com.yy.ourtimes.entity.notification;

public class FollowNoticeInfo extends BaseNoticeInfo {
    private String idolNick;
    private String idolHeaderUrl;
    private String idolDo2Nick;
    private String idolDo2HeaderUrl;
    private String fid;
    private String lid;
    private long idolUid;
    private long idolDo2Uid;
    /**
     * Read through isHasFollowed, so bean-style tools see the property as hasFollowed.
     */
    private boolean hasFollowed;
    private boolean idolVerified;
    private boolean idolDo2Verified;
    private String topic;

    public boolean isIdolDo2Verified() {
        return idolDo2Verified;
    }

    public void setIdolDo2Verified(boolean idolDo2Verified) {
        this.idolDo2Verified = idolDo2Verified;
    }

    public boolean isIdolVerified() {
        return idolVerified;
    }

    public void setIdolVerified(boolean idolVerified) {
        this.idolVerified = idolVerified;
    }

    /**
     * id is inherited from BaseNoticeInfo; this pair exposes it as an int.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * dataType, msg, msgClientId and msgTime are inherited fields; these accessors only forward to
     * them.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    public String getIdolNick() {
        return idolNick;
    }

    public void setIdolNick(String idolNick) {
        this.idolNick = idolNick;
    }

    public String getIdolHeaderUrl() {
        return idolHeaderUrl;
    }

    public void setIdolHeaderUrl(String idolHeaderUrl) {
        this.idolHeaderUrl = idolHeaderUrl;
    }

    public String getIdolDo2Nick() {
        return idolDo2Nick;
    }

    public void setIdolDo2Nick(String idolDo2Nick) {
        this.idolDo2Nick = idolDo2Nick;
    }

    public String getIdolDo2HeaderUrl() {
        return idolDo2HeaderUrl;
    }

    public void setIdolDo2HeaderUrl(String idolDo2HeaderUrl) {
        this.idolDo2HeaderUrl = idolDo2HeaderUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public long getIdolUid() {
        return idolUid;
    }

    public void setIdolUid(long idolUid) {
        this.idolUid = idolUid;
    }

    public long getIdolDo2Uid() {
        return idolDo2Uid;
    }

    public void setIdolDo2Uid(long idolDo2Uid) {
        this.idolDo2Uid = idolDo2Uid;
    }

    public String getMsgClientId() {
        return msgClientId;
    }

    public void setMsgClientId(String msgClientId) {
        this.msgClientId = msgClientId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * With the is-prefix, bean naming turns isHasFollowed into the property hasFollowed rather
     * than followed.
     */
    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    /**
     * Leaves out topic and every inherited field, so two notices that differ only in msg, msgTime
     * or topic print the same.
     */
    @Override
    public String toString() {
        return "FollowNoticeInfo{" +
                "idolNick='" + idolNick + '\'' +
                ", idolHeaderUrl='" + idolHeaderUrl + '\'' +
                ", idolDo2Nick='" + idolDo2Nick + '\'' +
                ", idolDo2HeaderUrl='" + idolDo2HeaderUrl + '\'' +
                ", fid='" + fid + '\'' +
                ", lid='" + lid + '\'' +
                ", idolUid=" + idolUid +
                ", idolDo2Uid=" + idolDo2Uid +
                ", hasFollowed=" + hasFollowed +
                ", idolVerified=" + idolVerified +
                ", idolDo2Verified=" + idolDo2Verified +
                '}';
    }
}
