package com.yy.ourtimes.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A Weibo user: screen name, gender ("m", "f", "n" unknown) and avatar (the large one, else the
 * profile image), which the app replaces by the path of its downloaded copy.
 */
public class ScreenNameEntity {
    @SerializedName("screen_name")
    private String screenName;
    private String gender;
    @SerializedName("avatar_large")
    private String avatar;
    @SerializedName("profile_image_url")
    private String profileImageUrl;

    public String getScreenName() {
        return screenName;
    }

    public String getGender() {
        return gender;
    }

    /** 1 male, 2 female, 0 unknown. */
    public int getGenderInt() {
        if ("m".equals(gender)) {
            return 1;
        } else if ("f".equals(gender)) {
            return 2;
        }
        return 0;
    }

    public String getAvatar() {
        return TextUtils.isEmpty(avatar) ? profileImageUrl : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
