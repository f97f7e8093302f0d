/*
 * Stores a nickname, avatar link and gender; setGender maps its input to a Chinese label, and
 * getGenderInt maps that label back to a number.
 */
package com.yy.ourtimes.entity;

import android.text.TextUtils;

public class UserProfile {

    private String nickname;
    private String gender;
    private String avatar;

    public void setNickname(String nick) {
        nickname = nick;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public void setGender(String g) {
        // Only the exact string "female" gives 女; null, "Female" or any other value becomes 男.
        if ("female".equals(g)) {
            gender = "女";
        } else {
            gender = "男";
        }
    }

    public String getGender() {
        return gender;
    }

    public void setAvatar(String url) {
        avatar = url;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGenderInt() {
        // Returns 1 for 男 and 2 for 女; it returns 0 only when setGender was never called and
        // gender is still null.
        int sexTag = 0;
        if ("男".equals(gender)) {
            sexTag = 1;
        } else if ("女".equals(gender)) {
            sexTag = 2;
        }

        return sexTag;
    }
}
