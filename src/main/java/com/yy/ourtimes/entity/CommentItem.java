/*
 * Carries one comment as private fields with a setter and a getter each, none of which transforms
 * or checks its value. createTime is a number while tillNow is a separate preformatted string, so
 * updating one does not update the other.
 */
package com.yy.ourtimes.entity;

public class CommentItem {
    private String cid;
    private long uid;
    private String commentDetails;
    private long createTime;
    private String tillNow;
    private String nick;
    private String headerUrl;
    private boolean verified;
    private int sex;

    public void setCid(String cid){this.cid = cid;}
    public void setUid(long uid){this.uid = uid;}
    public void setCommentDetails(String commentDetails){this.commentDetails = commentDetails;}
    public void setCreateTime(long createTime){this.createTime = createTime;}
    public void setTillNow(String tillNow){this.tillNow = tillNow;}
    public void setNick(String nick){this.nick = nick;}
    public void setHeaderUrl(String headerUrl){this.headerUrl = headerUrl;}
    public void setVerified(boolean verified){this.verified = verified;}
    public void setSex(int sex){this.sex = sex;}

    public String getCid(){return cid;}
    public long getUid(){return uid;}
    public String getCommentDetails(){return commentDetails;}
    public long getCreateTime(){return createTime;}
    public String getTillNow(){return tillNow;}
    public String getNick(){return nick;}
    public String getHeaderUrl(){return headerUrl;}
    public boolean isVerified(){return verified;}
    public int getSex(){return sex;}

    /**
     * Output is labelled CommentList rather than the class name; uid is wrapped in quotes although
     * it is a long, and unset strings print as null.
     */
    @Override
    public String toString() {
        return "CommentList{" +
                "cid='" + cid + '\'' +
                ", uid='" + uid + '\'' +
                ", commentDetails='" + commentDetails + '\'' +
                ", createTime=" + createTime +
                ", tillNow='" + tillNow + '\'' +
                ", nick='" + nick + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", verified=" + verified +
                ", sex=" + sex +
                '}';
    }
}
