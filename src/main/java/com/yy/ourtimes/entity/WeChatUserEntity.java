package com.yy.ourtimes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat user info reply: nickname, sex (1 male, 2 female, 0 unknown) and the avatar URL,
 * which the app replaces by the path of its downloaded copy.
 */
public class WeChatUserEntity implements ArUserEntity {
    private String nickname;
    private int sex;
    @SerializedName("headimgurl")
    private String avatar;

    @Override
    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    @Override
    public int getGenderInt() {
        return sex == 1 || sex == 2 ? sex : 0;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "WeChatUserEntity{nickname='" + nickname + "', sex=" + sex + ", avatar='" + avatar + "'}";
    }
}
