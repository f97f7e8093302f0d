package com.yy.ourtimes.entity;

/**
 * One row of a follow relation list (fans, idols, liked me): the other user and the relation.
 * ps is true when live pushes of this idol are on; rid is the paging cursor of the row.
 */
public class FollowInfo {
    private long uid;
    private String nick;
    private String username;
    private String headerUrl;
    private int sex;
    private int role;
    private boolean verified;
    private boolean hasFollowed;
    private String rid;

    public String signature;
    public String verifiedReason;
    public int fansCount;
    public int idolCount;
    public long hotRate;
    public boolean ps;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getUsername() {
        return username;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getRole() {
        return role;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public String getRid() {
        return rid;
    }
}
