/*
 * Plain holder for a Weixin user's profile, filled field by field by UserInfoCallback2.
 */
package com.yy.android.sharesdk.weixin;

import com.yy.android.sharesdk.core.UserInfo2;

public class WxUserInfo implements UserInfo2 {
    public int gender;
    public String openId;
    public String nickname;
    public String portraitUrl;
    public String unionId;

    @Override
    public String getName() {
        return nickname;
    }

    /**
     * Returns the same nickname as getName.
     */
    @Override
    public String getNick() {
        return nickname;
    }

    @Override
    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public int getGender() {
        return gender;
    }

    /**
     * The SNS id is the unionId rather than the openId.
     */
    @Override
    public String getSnsId() {
        return unionId;
    }
}
