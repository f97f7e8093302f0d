package com.yy.ourtimes.entity;

import java.util.List;

/**
 * A friend from the phone book or a third-party platform: the name and numbers known there
 * (thFriendsNick, phoneNums) and, once matched by the server, the app user behind it.
 */
public class ContactInfo {
    private String thFriendsNick;
    private List<String> phoneNums;

    private long uid;
    private String nick;
    private String username;
    private String headerUrl;
    private boolean verified;
    private boolean hasFollowed;

    public String signature;
    public String verifiedReason;
    public int sex;
    public int fansCount;
    public int idolCount;
    public long hotRate;

    public ContactInfo(String thFriendsNick, List<String> phoneNums) {
        this.thFriendsNick = thFriendsNick;
        this.phoneNums = phoneNums;
    }

    public String getThFriendsNick() {
        return thFriendsNick;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }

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

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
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
}
