/*
 * User profile whose nickname, gender and avatar are filled from JSON, with two more avatar URLs
 * read from the figureurl_qq_1 and figureurl_qq_2 keys. getGenderInt turns the gender text into a
 * number, and getAvatar picks the first avatar URL that is not empty.
 */
package com.yy.ourtimes.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserProfile2 {

    private String nickname;
    private String gender;
    private String avatar;
    @SerializedName("figureurl_qq_1")
    private String avatar40;
    @SerializedName("figureurl_qq_2")
    private String avatar100;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Any other text, including null, gives 0; calling equals on the literal keeps a null gender
     * from throwing.
     */
    public int getGenderInt() {
        //值 1:男, 2:女
        int gender = 0;

        if ("男".equals(this.gender))
            gender = 1;
        else if ("女".equals(this.gender))
            gender = 2;

        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 获取头像用
     */
    public String getAvatar() {

        // Tries avatar, then avatar100, then avatar40; if all are empty it returns avatar as is,
        // which may be null or empty.
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        } else if (!TextUtils.isEmpty(avatar100)) {
            return avatar100;
        } else if (!TextUtils.isEmpty(avatar40)) {
            return avatar40;
        } else {
            return avatar;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
