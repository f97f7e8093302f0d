/*
 * Public-field holder for a system notice: message identity and text, update and operation URLs, a
 * time window from startTime to endTime, and the idol, fid, lid, follow and topic fields also used
 * by follow notices. toString prints every field except topic.
 */
package com.yy.ourtimes.entity.notification;

public class SystemNoticeInfo {
    public String updateUrl,
            msgClientId, msg, dataType, msgId, opUrl;
    public long msgTime, startTime, endTime;

    public String idolNick;
    public String idolHeaderUrl;
    public String idolDo2Nick;
    public String idolDo2HeaderUrl;
    public String fid;
    public String lid;
    public long idolUid;
    public long idolDo2Uid;
    public boolean hasFollowed;
    /**
     * Only one verified flag is kept here; there is no idolDo2Verified.
     */
    public boolean idolVerified;

    public String topic;


    /**
     * Omits topic, so notices that differ only in topic print alike.
     */
    @Override
    public String toString() {
        return "SystemNoticeInfo{" +
                "updateUrl='" + updateUrl + '\'' +
                ", msgClientId='" + msgClientId + '\'' +
                ", msg='" + msg + '\'' +
                ", dataType='" + dataType + '\'' +
                ", msgId='" + msgId + '\'' +
                ", opUrl='" + opUrl + '\'' +
                ", msgTime=" + msgTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", idolNick='" + idolNick + '\'' +
                ", idolHeaderUrl='" + idolHeaderUrl + '\'' +
                ", idolDo2Nick='" + idolDo2Nick + '\'' +
                ", idolDo2HeaderUrl='" + idolDo2HeaderUrl + '\'' +
                ", fid='" + fid + '\'' +
                ", lid='" + lid + '\'' +
                ", idolUid=" + idolUid +
                ", idolDo2Uid=" + idolDo2Uid +
                ", hasFollowed=" + hasFollowed +
                ", idolVerified=" + idolVerified +
                '}';
    }
}
